package com.telnorel.mixin;

import com.telnorel.PredictedBreakManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2626;
import net.minecraft.class_2637;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into the client play network handler to react to server block updates.
 * When the authoritative server state arrives, a client mining prediction can be
 * reconciled.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public abstract class ClientPlayNetworkHandlerMixin {
    /**
     * Called before the client updates its local block state from a server packet.
     * Uses the incoming block position to resolve any pending mining prediction.
     */
    @Inject(
            method = "method_11136",
            at = @At("HEAD")
    )
    private void telnorel$onBlockUpdate(class_2626 packet, CallbackInfo ci) {
        // Runs before the client applies the state, so the manager sees the packet's position and
        // state while the local world still holds the predicted value.
        PredictedBreakManager.onServerBlockUpdate(packet.method_11309(), packet.method_11308());
    }

    /**
     * Called before the client applies a multi-block update from a server packet.
     * Reconciles any pending mining predictions for each updated position.
     */
    @Inject(
            method = "method_11100",
            at = @At("HEAD")
    )
    private void telnorel$onChunkDeltaUpdate(class_2637 packet, CallbackInfo ci) {
        // Each position and state in the section delta is passed individually, resolving
        // predictions exactly as single-block updates would.
        packet.method_30621(PredictedBreakManager::onServerBlockUpdate);
    }
}
