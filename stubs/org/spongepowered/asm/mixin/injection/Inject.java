package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Mixin's mark of a handler run inside a target method.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
    /**
     * One name here; Mixin's Inject takes an array.
     */
    String method();

    At at();
}
