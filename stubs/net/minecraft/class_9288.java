// Stand-in for Minecraft's ContainerComponent: copies of the stacks a container item holds, trailing empty slots left out.
package net.minecraft;

import java.util.List;
import java.util.stream.IntStream;

public final class class_9288 {
    public static final class_9288 field_49334 = new class_9288(List.of());
    final List<class_1799> stacks;

    private class_9288(List<class_1799> stacks) { this.stacks = stacks; }

    public static class_9288 method_57493(List<class_1799> stacks) {
        int size = stacks.size();
        while (size > 0 && stacks.get(size - 1).method_7960()) size--;
        return new class_9288(stacks.subList(0, size).stream().map(class_1799::method_7972).toList());
    }

    public void method_57492(List<class_1799> list) {
        for (int i = 0; i < list.size(); i++) list.set(i, i < stacks.size() ? stacks.get(i).method_7972() : class_1799.field_8037);
    }

    @Override public boolean equals(Object other) {
        return other instanceof class_9288 that && that.stacks.size() == stacks.size() && IntStream.range(0, stacks.size()).allMatch(i ->
                class_1799.method_31577(stacks.get(i), that.stacks.get(i)) && stacks.get(i).method_7947() == that.stacks.get(i).method_7947());
    }

    /**
     * Unlike Minecraft, which hashes each stack, this hash uses only the number of stacks; equal
     * containers still hash alike.
     */
    @Override public int hashCode() { return stacks.size(); }
}
