package net.fabricmc.api;

/**
 * Stand-in for the mod loader's mark of code that exists on one side of the game only.
 */
public @interface Environment {
    EnvType value();
}
