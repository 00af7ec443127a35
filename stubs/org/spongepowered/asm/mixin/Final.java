package org.spongepowered.asm.mixin;

/**
 * Stand-in for Mixin's mark of a shadowed final field.
 */
public @interface Final {
}
