package net.minecraft;

/**
 * Stand-in for the game client: the world, the world renderer and the player that the mod reads,
 * and the game's pause.
 */
public class class_310 {
    public class_1937 field_1687;
    /** Stand-in for the world renderer, which the mod only checks for null; the world prints its rerenders. */
    public Object field_1769 = new Object();
    public class_746 field_1724;
    public boolean paused;

    public boolean method_1493() {
        return paused;
    }
}
