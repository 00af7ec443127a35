package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Mixin's injection point: HEAD before the method's body, RETURN after it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    /**
     * Only value; Mixin's At also has target, shift and more.
     */
    String value();
}
