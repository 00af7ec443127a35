package org.spongepowered.asm.mixin.injection.callback;

/**
 * Stand-in for Mixin's callback handed to a handler of a method with a result; at RETURN it holds
 * that result.
 */
public class CallbackInfoReturnable<R> extends CallbackInfo {
    /**
     * No setReturnValue here, unlike Mixin, where handlers can replace results.
     */
    private final R returnValue;

    public CallbackInfoReturnable(R returnValue) {
        this.returnValue = returnValue;
    }

    public boolean getReturnValueZ() {
        return (Boolean) returnValue;
    }
}
