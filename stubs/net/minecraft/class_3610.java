package net.minecraft;

/**
 * Stand-in for a fluid state: water in a block named water or one whose name ends in
 * _waterlogged, empty in any other.
 */
public final class class_3610 {
    private final boolean water;

    public class_3610(class_2680 blockState) {
        String name = blockState.toString();
        this.water = name.equals("water") || name.endsWith("_waterlogged");
    }

    /** The block state the fluid leaves: water, or air where there is no fluid. */
    public class_2680 method_15759() {
        return class_2680.of(water ? "water" : "air");
    }
}
