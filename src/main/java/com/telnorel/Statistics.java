/*
 * Accumulates session-wide counters in static fields that callers such as RefreshUtil increment
 * through the record methods, and turns them into a one-line summary with uptime, averages and
 * per-second rates. tick is meant to be called repeatedly with the current time and logs that
 * summary at the configured interval, but only while the config is loaded and debug logging is on.
 * resetSession zeroes every counter and restarts both the uptime clock and the report timer.
 */
package com.telnorel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Tracks refresh statistics and performance metrics for this client session.
 */
@Environment(EnvType.CLIENT)
public final class Statistics {
    /**
     * Set at class initialization, so uptime counts from the first use of Statistics until
     * resetSession moves it.
     */
    private static long sessionStartMs = System.currentTimeMillis();
    private static long lastReportMs = sessionStartMs;

    private static long totalBlocksRefreshed;
    private static long totalChunksRefreshed;
    private static long totalScansPerformed;
    private static long totalBlocksScanned;
    private static long totalCandidateAirBlocks;
    private static long totalScanTimeNs;
    private static long totalErrors;
    private static long totalCooldownCleanups;

    private Statistics() {
    }

    public static void recordChunkRefresh() {
        totalChunksRefreshed++;
    }

    public static void recordError() {
        totalErrors++;
    }

    public static void recordCooldownCleanup() {
        totalCooldownCleanups++;
    }

    /**
     * Per-scan amounts are summed into long totals so averages can be derived later; two scans
     * taking 2 ms and 4 ms give totalScanTimeNs 6,000,000 and avgScanMs 3.00.
     */
    public static void recordScan(int blocksScanned, int candidateAirBlocks, int blocksRefreshed, long scanTimeNs) {
        totalScansPerformed++;
        totalBlocksScanned += blocksScanned;
        totalCandidateAirBlocks += candidateAirBlocks;
        totalBlocksRefreshed += blocksRefreshed;
        totalScanTimeNs += scanTimeNs;
    }

    public static long getTotalBlocksRefreshed() {
        return totalBlocksRefreshed;
    }

    public static long getTotalChunksRefreshed() {
        return totalChunksRefreshed;
    }

    public static long getTotalScansPerformed() {
        return totalScansPerformed;
    }

    public static long getUptime() {
        return System.currentTimeMillis() - sessionStartMs;
    }

    private static String formatUptime(long uptimeMs) {
        // Integer division truncates at each step: 3,725,000 ms gives 3725 s, 62 min and 1 h,
        // shown as 1h 2m 5s.
        long seconds = uptimeMs / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        return String.format("%dh %dm %ds", hours, minutes % 60, seconds % 60);
    }

    public static String createSummary() {
        // Clamping uptime to at least 1 ms keeps the per-second rates from dividing by zero right
        // after a reset; averageScanMs guards separately on zero scans.
        long uptimeMs = Math.max(1L, getUptime());
        double scansPerSecond = (totalScansPerformed * 1000.0) / uptimeMs;
        double blocksPerSecond = (totalBlocksRefreshed * 1000.0) / uptimeMs;
        double averageScanMs = totalScansPerformed == 0 ? 0.0 : (totalScanTimeNs / 1_000_000.0) / totalScansPerformed;

        return String.format(
            "Stats | uptime=%s, scans=%d, scanned=%d, candidateAir=%d, blockRefreshes=%d, chunkRefreshes=%d, activeCooldowns=%d, avgScanMs=%.2f, scansPerSec=%.2f, blocksPerSec=%.2f, cleanups=%d, errors=%d",
            formatUptime(uptimeMs),
            totalScansPerformed,
            totalBlocksScanned,
            totalCandidateAirBlocks,
            totalBlocksRefreshed,
            totalChunksRefreshed,
            RefreshCooldowns.getActiveCount(),
            averageScanMs,
            scansPerSecond,
            blocksPerSecond,
            totalCooldownCleanups,
            totalErrors
        );
    }

    public static void logReport() {
        ModLogger.info(createSummary());
    }

    public static void resetSession() {
        sessionStartMs = System.currentTimeMillis();
        lastReportMs = sessionStartMs;
        totalBlocksRefreshed = 0;
        totalChunksRefreshed = 0;
        totalScansPerformed = 0;
        totalBlocksScanned = 0;
        totalCandidateAirBlocks = 0;
        totalScanTimeNs = 0;
        totalErrors = 0;
        totalCooldownCleanups = 0;
    }

    public static void tick(long now) {
        if (!ModConfig.isLoaded() || !ModConfig.get().debugLogging()) {
            return;
        }

        // lastReportMs is set to now rather than advanced by the interval, so the next report
        // waits a full interval from this tick.
        if (now - lastReportMs >= ModConfig.get().statisticsLogIntervalMs()) {
            lastReportMs = now;
            logReport();
        }
    }
}
