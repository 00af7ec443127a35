/*
 * Keeps only the offsets; the real enum also has opposites and axes.
 */
package net.minecraft;

/**
 * Stand-in for the six directions and their block offsets.
 */
public enum class_2350 {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    class_2350(int offsetX, int offsetY, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public int method_10148() {
        return offsetX;
    }

    public int method_10164() {
        return offsetY;
    }

    public int method_10165() {
        return offsetZ;
    }
}
