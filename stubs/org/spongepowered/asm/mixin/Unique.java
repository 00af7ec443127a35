package org.spongepowered.asm.mixin;

/**
 * Stand-in for Mixin's mark of a member that belongs to the mixin alone.
 */
public @interface Unique {
}
