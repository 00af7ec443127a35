package net.fabricmc.api;

/**
 * Stand-in for the mod loader's side of the game.
 */
public enum EnvType {
    /**
     * The loader's EnvType also has SERVER.
     */
    CLIENT
}
