package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a block state: named by its block, one object per name.
 */
public final class class_2680 {
    private static final Map<String, class_2680> STATES = new ConcurrentHashMap<>();

    private final String name;

    private class_2680(String name) {
        this.name = name;
    }

    public static class_2680 of(String name) {
        return STATES.computeIfAbsent(name, class_2680::new);
    }

    public boolean method_26215() {
        // The game also counts cave_air and void_air.
        return name.equals("air");
    }

    @Override
    public String toString() {
        return name;
    }
}
