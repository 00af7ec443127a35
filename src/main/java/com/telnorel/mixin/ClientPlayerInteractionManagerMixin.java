package com.telnorel.mixin;

import com.telnorel.PredictedBreakManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into the client player interaction manager to keep the local break prediction in sync.
 * Captures the target state before vanilla break handling runs, then finalizes a prediction if
 * the client accepted the break.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public abstract class ClientPlayerInteractionManagerMixin {
    /**
     * Shadowed client reference, used to reach the current world at break time.
     */
    @Shadow
    @Final
    private class_310 field_3712;

    /**
     * Captured at HEAD and consumed at RETURN of the same call; cleared afterwards so stale state
     * never reaches a later break.
     */
    @Unique
    private class_2338 telnorel$breakPos;

    @Unique
    private class_2680 telnorel$originalState;

    @Unique
    private class_2680 telnorel$replacementState;

    /**
     * Captures the target block state before vanilla break handling starts.
     * This allows the feature to predict the replacement state locally while waiting for server confirmation.
     */
    @Inject(method = "method_2899", at = @At("HEAD"))
    private void telnorel$captureBreakState(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        // Without a world nothing can be captured; clearing keeps the RETURN handler from using
        // values left by an earlier call.
        if (field_3712.field_1687 == null) {
            telnorel$clearCapturedBreakState();
            return;
        }

        // Stored as an immutable copy because the caller may reuse a mutable position object after
        // the call returns.
        telnorel$breakPos = pos.method_10062();
        telnorel$originalState = field_3712.field_1687.method_8320(pos);
        // The expected post-break state is the block's fluid state, so waterlogged blocks predict
        // water instead of air.
        telnorel$replacementState = field_3712.field_1687.method_8316(pos).method_15759();
    }

    /**
     * Finalizes the predicted local break after vanilla break handling returns successfully.
     */
    @Inject(method = "method_2899", at = @At("RETURN"))
    private void telnorel$suppressPredictedAir(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        // A false return means vanilla rejected the break, so no prediction is recorded.
        if (cir.getReturnValueZ()
                && telnorel$breakPos != null
                && telnorel$originalState != null
                && telnorel$replacementState != null) {
            PredictedBreakManager.suppressPredictedBreak(
                    field_3712,
                    telnorel$breakPos,
                    telnorel$originalState,
                    telnorel$replacementState
            );
        }

        // Cleared on every path, success or not, so each break starts with no captured state.
        telnorel$clearCapturedBreakState();
    }

    @Unique
    private void telnorel$clearCapturedBreakState() {
        this.telnorel$breakPos = null;
        this.telnorel$originalState = null;
        this.telnorel$replacementState = null;
    }
}
