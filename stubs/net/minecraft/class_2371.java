// Stand-in for Minecraft's DefaultedList: a list of fixed size.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;

public final class class_2371<E> extends AbstractList<E> {
    private final Object[] elements;

    private class_2371(Object[] elements) { this.elements = elements; }

    public static <E> class_2371<E> method_10213(int size, E fill) {
        Object[] elements = new Object[size];
        Arrays.fill(elements, fill);
        return new class_2371<>(elements);
    }

    @SuppressWarnings("unchecked")
    @Override public E get(int index) { return (E) elements[index]; }
    /**
     * This takes a null element, which Minecraft's list rejects.
     */
    @Override public E set(int index, E element) { E old = get(index); elements[index] = element; return old; }
    @Override public int size() { return elements.length; }
}
