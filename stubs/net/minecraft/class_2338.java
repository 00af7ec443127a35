package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for a block position, packed into a long as 26 bits of x, 26 of z and 12 of y.
 */
public class class_2338 {
    /**
     * No equals or hashCode here, unlike the game's positions.
     */
    protected int x;
    protected int y;
    protected int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public long method_10063() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    /** Shifting left then right sign-extends each field, so negative coordinates come back. */
    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public class_2338 method_10062() {
        return new class_2338(x, y, z);
    }

    /** Every position in the box around the center, nearest first by the sum of the offsets. */
    public static Iterable<class_2338> method_25996(class_2338 center, int radiusX, int radiusY, int radiusZ) {
        // These are new objects each, unlike the game, which reuses one mutable position.
        List<class_2338> positions = new ArrayList<>();
        for (int dx = -radiusX; dx <= radiusX; dx++) {
            for (int dy = -radiusY; dy <= radiusY; dy++) {
                for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                    positions.add(new class_2338(center.x + dx, center.y + dy, center.z + dz));
                }
            }
        }
        positions.sort(Comparator.comparingInt(pos -> Math.abs(pos.x - center.x) + Math.abs(pos.y - center.y) + Math.abs(pos.z - center.z)));
        return positions;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }

    /**
     * Stand-in for the mutable block position.
     */
    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
