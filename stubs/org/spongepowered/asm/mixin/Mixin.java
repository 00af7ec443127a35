package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Mixin's mark of a mixin class and the class it is applied to.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mixin {
    Class<?> value();
}
