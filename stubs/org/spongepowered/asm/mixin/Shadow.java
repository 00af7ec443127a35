package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Mixin's mark of a field that stands for the target's field of the same name.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Shadow {
}
