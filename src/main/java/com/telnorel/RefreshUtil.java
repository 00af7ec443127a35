/*
 * Asks the client world to re-render one block or a whole chunk column. Each method returns false
 * instead of throwing when field_1687 or field_1769 is null, the chunk is not loaded, or the call
 * fails. On failure it counts an error and logs it.
 */
package com.telnorel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

/**
 * Client-side block and chunk refresh utilities with safety checks and logging.
 */
@Environment(EnvType.CLIENT)
public final class RefreshUtil {
    private RefreshUtil() {
    }

    public static boolean refreshBlock(class_310 client, class_2338 pos) {
        if (client.field_1687 == null || client.field_1769 == null) {
            return false;
        }

        // Shifting block X and Z right by 4 gives chunk coordinates; this floors, so x = -1 maps
        // to chunk -1, not 0.
        if (!client.field_1687.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
            return false;
        }

        try {
            class_2680 state = client.field_1687.method_8320(pos);
            // The current state is passed as both old and new state to method_16109.
            client.field_1687.method_16109(pos, state, state);
            return true;
        } catch (Exception exception) {
            Statistics.recordError();
            ModLogger.error("Failed to rerender block at " + pos, exception);
            return false;
        }
    }

    public static boolean refreshChunk(class_310 client, int chunkX, int chunkZ) {
        if (client.field_1687 == null || client.field_1769 == null) {
            return false;
        }

        if (!client.field_1687.method_8393(chunkX, chunkZ)) {
            return false;
        }

        try {
            // Shifting left by 4 gives the chunk's first block coordinate, and adding 15 gives its
            // last, so chunk -1 spans -16 to -1. Y covers method_31607 through method_31600.
            int startX = chunkX << 4;
            int startZ = chunkZ << 4;
            int endX = startX + 15;
            int endZ = startZ + 15;
            int minY = client.field_1687.method_31607();
            int maxY = client.field_1687.method_31600();
            client.field_1687.method_62146(startX, minY, startZ, endX, maxY, endZ);
            Statistics.recordChunkRefresh();
            return true;
        } catch (Exception exception) {
            Statistics.recordError();
            ModLogger.error("Failed to rerender chunk [" + chunkX + ", " + chunkZ + "]", exception);
            return false;
        }
    }
}
