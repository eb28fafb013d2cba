// Stand-in for Minecraft's World: block states and block entities by position, redstone sources, and the sounds, drops and comparator updates it was told of.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_1937 {
    static final class_2680 AIR = new class_2248(class_4970.class_2251.method_9637()).method_9564();
    public final boolean field_9236;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final Set<class_2338> redstoneSources = new HashSet<>();
    public final List<class_3417> sounds = new ArrayList<>();
    public final List<Drop> drops = new ArrayList<>();
    public final List<class_2338> comparatorUpdates = new ArrayList<>();

    public record Drop(double x, double y, double z, class_1799 stack) {}

    public class_1937(boolean client) { field_9236 = client; }

    public class_2680 getState(class_2338 pos) { return states.getOrDefault(pos, AIR); }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
    void removeBlockEntity(class_2338 pos) { blockEntities.remove(pos); }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = getState(pos);
        if (old == state) return false;
        states.put(pos, state);
        old.method_26204().method_9536(old, this, pos, state, false);
        class_2586 kept = blockEntities.get(pos);
        if (kept != null) {
            kept.state = state;
        } else if (state.method_26204() instanceof class_2237 block) {
            class_2586 created = block.method_10123(pos, state);
            created.field_11863 = this;
            blockEntities.put(pos, created);
        }
        state.method_26204().method_9615(state, this, pos, old, false);
        if ((flags & 1) != 0) tellNeighbours(pos);
        return true;
    }

    /**
     * This only records the sound and ignores the player, position, category, volume and pitch,
     * while Minecraft plays it to nearby players other than the one given.
     */
    public void method_8396(class_1657 player, class_2338 pos, class_3417 sound, class_3419 category, float volume, float pitch) { sounds.add(sound); }
    /**
     * This only records the position, while Minecraft updates the comparators next to it at once.
     */
    public void method_8455(class_2338 pos, class_2248 block) { comparatorUpdates.add(pos); }
    public boolean method_49807(class_2338 pos, class_2350 side) { return redstoneSources.contains(pos); }

    // Host side: a lever turned on or off at pos tells its six neighbours.
    public void setRedstoneSource(class_2338 pos, boolean powered) {
        if (powered ? redstoneSources.add(pos) : redstoneSources.remove(pos)) tellNeighbours(pos);
    }

    private void tellNeighbours(class_2338 pos) {
        for (class_2350 direction : class_2350.values()) {
            class_2338 neighbour = pos.method_10093(direction);
            class_2680 state = getState(neighbour);
            state.method_26204().method_9612(state, this, neighbour, getState(pos).method_26204(), pos, false);
        }
    }

    // Host side: one game tick of every block entity, through its block's ticker.
    public void tick() { List.copyOf(blockEntities.values()).forEach(this::tick); }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tick(T blockEntity) {
        class_2680 state = blockEntity.state;
        class_5558<T> ticker = state.method_26204() instanceof class_2237 block ? block.method_31645(this, state, (class_2591<T>) blockEntity.type) : null;
        if (ticker != null) ticker.tick(this, blockEntity.field_11867, state, blockEntity);
    }
}
