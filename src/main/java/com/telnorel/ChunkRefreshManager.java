/*
 * Refreshes chunks near the player one at a time in round-robin order, limited by a global
 * interval and a per-chunk cooldown. Each call that passes the config switch, null checks and
 * interval gate walks the square grid of side 2r+1 around the player, starting from a saved
 * cursor. It skips chunks that method_8393 rejects or that are still cooling down, and hands the
 * first remaining one to RefreshUtil.refreshChunk. The cursor, the interval clock and the
 * timestamp map are static state shared across calls, and reset clears all of them.
 */
package com.telnorel;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class ChunkRefreshManager {
    /**
     * Sentinel for a chunk with no recorded refresh; the map returns it for absent keys, so such
     * chunks always pass the cooldown check.
     */
    private static final long NO_REFRESH = Long.MIN_VALUE;
    private static final Long2LongOpenHashMap CHUNK_REFRESH_TIMESTAMPS = new Long2LongOpenHashMap();

    private static long lastChunkRefresh;
    private static long trackedPlayerChunk = Long.MIN_VALUE;
    /**
     * Row-major cursor into the grid, so successive calls rotate through the square instead of
     * always starting at its corner.
     */
    private static int scanIndex;

    static {
        CHUNK_REFRESH_TIMESTAMPS.defaultReturnValue(NO_REFRESH);
    }

    private ChunkRefreshManager() {
    }

    public static void tick(class_310 client, long now) {
        if (!ModConfig.get().chunkRefreshEnabled()) {
            return;
        }

        class_1937 world = client.field_1687;
        if (world == null || client.field_1724 == null) {
            return;
        }

        if (now - lastChunkRefresh < ModConfig.get().chunkRefreshIntervalMs()) {
            return;
        }

        int playerChunkX = client.field_1724.method_24515().method_10263() >> 4;
        int playerChunkZ = client.field_1724.method_24515().method_10260() >> 4;
        long playerChunkKey = packChunk(playerChunkX, playerChunkZ);
        // The grid is relative to the player, so after moving to another chunk old indices would
        // point at different chunks; the rotation restarts at 0.
        if (playerChunkKey != trackedPlayerChunk) {
            trackedPlayerChunk = playerChunkKey;
            scanIndex = 0;
        }

        int radius = ModConfig.get().chunkRefreshRadius();
        int diameter = radius * 2 + 1;
        int totalChunks = diameter * diameter;
        for (int attempt = 0; attempt < totalChunks; attempt++) {
            // Wraps from the cursor so each cell is tried at most once per call; with radius 2
            // (diameter 5), index 7 maps to offsetX 7%5-2=0 and offsetZ 7/5-2=-1.
            int index = (scanIndex + attempt) % totalChunks;
            int offsetX = index % diameter - radius;
            int offsetZ = index / diameter - radius;
            int targetChunkX = playerChunkX + offsetX;
            int targetChunkZ = playerChunkZ + offsetZ;

            long targetChunkKey = packChunk(targetChunkX, targetChunkZ);
            if (!world.method_8393(targetChunkX, targetChunkZ)) {
                continue;
            }

            long lastRefreshForChunk = CHUNK_REFRESH_TIMESTAMPS.get(targetChunkKey);
            if (lastRefreshForChunk != NO_REFRESH && now - lastRefreshForChunk < ModConfig.get().chunkRefreshCooldownMs()) {
                continue;
            }

            // The cursor moves past this cell before the attempt, so a failed refresh does not
            // block the rotation. On failure, lastChunkRefresh is left unchanged and the next call
            // may try the following cell at once.
            scanIndex = (index + 1) % totalChunks;
            if (RefreshUtil.refreshChunk(client, targetChunkX, targetChunkZ)) {
                CHUNK_REFRESH_TIMESTAMPS.put(targetChunkKey, now);
                lastChunkRefresh = now;
                cleanup(now);
                ModLogger.debug("Refreshed chunk [" + targetChunkX + ", " + targetChunkZ + "]");
            }
            return;
        }

        // No chunk was due; wait a full interval before scanning again.
        lastChunkRefresh = now;
    }

    public static void reset() {
        lastChunkRefresh = 0L;
        trackedPlayerChunk = Long.MIN_VALUE;
        scanIndex = 0;
        CHUNK_REFRESH_TIMESTAMPS.clear();
    }

    private static void cleanup(long now) {
        // Entries are kept at least as long as the chunk cooldown, so pruning never drops a
        // timestamp that is still holding a chunk back.
        long expiryMs = Math.max(ModConfig.get().cooldownExpiryMs(), ModConfig.get().chunkRefreshCooldownMs());
        ObjectIterator<Long2LongMap.Entry> iterator = CHUNK_REFRESH_TIMESTAMPS.long2LongEntrySet().iterator();
        while (iterator.hasNext()) {
            Long2LongMap.Entry entry = iterator.next();
            if (now - entry.getLongValue() > expiryMs) {
                iterator.remove();
            }
        }
    }

    private static long packChunk(int chunkX, int chunkZ) {
        // X goes in the high 32 bits and Z, masked to stop sign extension, in the low 32; (1, -1)
        // packs to 0x00000001FFFFFFFF, and distinct pairs give distinct keys.
        return ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
    }
}
