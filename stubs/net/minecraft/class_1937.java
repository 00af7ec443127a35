package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the client world: block states by position, air where none was set, and the set
 * of loaded chunks. It has no renderer and prints each rerender request it is asked for.
 */
public class class_1937 {
    private static final class_2680 AIR = class_2680.of("air");

    private final Map<Long, class_2680> states = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();

    public void load(int chunkX, int chunkZ) {
        loadedChunks.add(chunkKey(chunkX, chunkZ));
    }

    public void unload(int chunkX, int chunkZ) {
        loadedChunks.remove(chunkKey(chunkX, chunkZ));
    }

    public boolean method_8393(int chunkX, int chunkZ) {
        return loadedChunks.contains(chunkKey(chunkX, chunkZ));
    }

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos.method_10063(), AIR);
    }

    /**
     * Flags are ignored here; the game uses them to decide neighbour updates and rerendering.
     */
    public void method_8652(class_2338 pos, class_2680 state, int flags) {
        states.put(pos.method_10063(), state);
    }

    public class_3610 method_8316(class_2338 pos) {
        return new class_3610(method_8320(pos));
    }

    public void method_16109(class_2338 pos, class_2680 oldState, class_2680 newState) {
        System.out.println("rerender block " + pos);
    }

    public void method_62146(int x1, int y1, int z1, int x2, int y2, int z2) {
        System.out.println("rerender area " + x1 + " " + y1 + " " + z1 + " " + x2 + " " + y2 + " " + z2);
    }

    public int method_31607() {
        return -64;
    }

    public int method_31600() {
        return 319;
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return (long) chunkX << 32 | (chunkZ & 0xFFFFFFFFL);
    }
}
