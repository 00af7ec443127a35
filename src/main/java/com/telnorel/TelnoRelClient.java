/*
 * Client entry point: loads the config, resets session statistics, runs GhostBlockManager.tick at
 * the end of every client tick, and clears runtime state on disconnect.
 */
package com.telnorel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

@Environment(EnvType.CLIENT)
public final class TelnoRelClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ModLogger.info("Initializing No Ghost Blocks");
        ModConfig.load();
        Statistics.resetSession();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A failing tick is counted and logged here instead of escaping the tick event.
            try {
                GhostBlockManager.tick(client);
            } catch (Exception e) {
                Statistics.recordError();
                ModLogger.error("Unhandled exception during client tick", e);
            }
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> resetRuntimeState());

        ModLogger.info("No Ghost Blocks initialized");
    }

    /**
     * Clears the managers' positions, cooldowns and timers, and the session statistics, so none of
     * them carry over into the next connection.
     */
    private static void resetRuntimeState() {
        GhostBlockManager.reset();
        Statistics.resetSession();
    }
}
