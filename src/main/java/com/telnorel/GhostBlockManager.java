/*
 * Drives the mod once per client tick. After checking field_1687, field_1724 and method_1493, it
 * passes one shared millisecond timestamp to PredictedBreakManager, ChunkRefreshManager and
 * Statistics. At most once per scan interval it walks the positions from method_25996 around the
 * player, and sends each qualifying, off-cooldown position to RefreshUtil.refreshBlock, up to a
 * per-scan cap. Scan counts and duration go to Statistics, and RefreshCooldowns is pruned on its
 * own slower timer.
 */
package com.telnorel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_310;

/**
 * Periodically scans nearby loaded air blocks that touch a non-air block
 * and asks the client renderer to refresh them.
 */
@Environment(EnvType.CLIENT)
public final class GhostBlockManager {
    /**
     * Fallback interval, used only while ModConfig reports it has not loaded.
     */
    private static final long SCAN_INTERVAL = 500L;
    private static final class_2350[] DIRECTIONS = class_2350.values();

    private static long lastScan;
    private static long lastCooldownCleanup;

    private GhostBlockManager() {
    }

    public static void tick(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null || client.method_1493()) {
            return;
        }

        // One timestamp is shared by every sub-manager, so all decisions in this tick compare
        // against the same instant.
        long now = System.currentTimeMillis();
        PredictedBreakManager.tick(client, now);
        ChunkRefreshManager.tick(client, now);
        Statistics.tick(now);

        // ModConfig.get() returns default Values before load, so the config reads below still work
        // when this guard picks the fallback.
        long scanInterval = ModConfig.isLoaded() ? ModConfig.get().scanIntervalMs() : SCAN_INTERVAL;
        if (now - lastScan < scanInterval) {
            runCooldownCleanup(now);
            return;
        }

        // Stamped before scanning, so a slow or failing scan still waits a full interval before
        // the next one.
        lastScan = now;

        class_2338 playerPos = client.field_1724.method_24515();
        int scanRadius = ModConfig.get().scanRadius();
        int maxRefreshes = ModConfig.get().maxBlockRefreshesPerScan();
        int blocksScanned = 0;
        int candidateAirBlocks = 0;
        int blocksRefreshed = 0;
        long scanStart = System.nanoTime();

        try {
            for (class_2338 pos : class_2338.method_25996(playerPos, scanRadius, scanRadius, scanRadius)) {
                blocksScanned++;

                // Once the cap is hit the scan stops; positions not yet visited wait for the next
                // interval.
                if (blocksRefreshed >= maxRefreshes) {
                    break;
                }

                int chunkX = pos.method_10263() >> 4;
                int chunkZ = pos.method_10260() >> 4;
                if (!client.field_1687.method_8393(chunkX, chunkZ)) {
                    continue;
                }

                class_2680 state = client.field_1687.method_8320(pos);
                if (!state.method_26215() || !hasNonAirNeighbor(client, pos)) {
                    continue;
                }

                candidateAirBlocks++;

                // Candidates are counted before the cooldown check, so candidateAirBlocks can
                // exceed blocksRefreshed.
                if (!RefreshCooldowns.canRefresh(pos, now)) {
                    continue;
                }

                // The cooldown is recorded only on success; a failed refresh can be retried on the
                // next scan.
                if (RefreshUtil.refreshBlock(client, pos)) {
                    RefreshCooldowns.markRefreshed(pos, now);
                    blocksRefreshed++;
                }
            }
        } catch (Exception e) {
            // An exception ends the rest of the scan, but the partial counts are still recorded
            // below.
            Statistics.recordError();
            ModLogger.error("Ghost block scan failed", e);
        }

        Statistics.recordScan(blocksScanned, candidateAirBlocks, blocksRefreshed, System.nanoTime() - scanStart);
        runCooldownCleanup(now);
    }

    public static void reset() {
        lastScan = 0L;
        lastCooldownCleanup = 0L;
        PredictedBreakManager.clear();
        ChunkRefreshManager.reset();
        RefreshCooldowns.clear();
    }

    private static boolean hasNonAirNeighbor(class_310 client, class_2338 pos) {
        class_2338.class_2339 mutable = new class_2338.class_2339();
        for (class_2350 direction : DIRECTIONS) {
            mutable.method_10103(
                pos.method_10263() + direction.method_10148(),
                pos.method_10264() + direction.method_10164(),
                pos.method_10260() + direction.method_10165()
            );
            class_2680 adjacentState = client.field_1687.method_8320(mutable);
            if (!adjacentState.method_26215()) {
                return true;
            }
        }
        return false;
    }

    private static void runCooldownCleanup(long now) {
        // Cleanup runs every quarter of cooldownExpiryMs, but never more often than once per 1000
        // ms; the default 300000 ms gives 75000 ms.
        long cleanupInterval = Math.max(1000L, ModConfig.get().cooldownExpiryMs() / 4L);
        if (now - lastCooldownCleanup >= cleanupInterval) {
            lastCooldownCleanup = now;
            RefreshCooldowns.cleanup(now);
        }
    }
}
