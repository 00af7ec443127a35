package org.spongepowered.asm.mixin.injection.callback;

/**
 * Stand-in for Mixin's callback handed to a handler of a method that returns nothing.
 */
public class CallbackInfo {
}
