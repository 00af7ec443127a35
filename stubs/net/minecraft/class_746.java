package net.minecraft;

/**
 * Stand-in for the client player: only the block it stands at.
 */
public class class_746 {
    private final class_2338 blockPos;

    public class_746(class_2338 blockPos) {
        this.blockPos = blockPos;
    }

    public class_2338 method_24515() {
        return blockPos;
    }
}
