/*
 * Checks the block scan with chunk refresh and the break hold switched off: which air blocks
 * beside non-air ones are rerendered, in what order, how many per scan and how often.
 */
package com.telnorel;

import static com.telnorel.StandInClient.rerenders;
import static com.telnorel.StandInClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GhostBlockScanTest {
    @BeforeAll
    static void start() throws Exception {
        StandInClient.start("""
            scanRadius=2
            scanIntervalMs=100
            maxBlockRefreshesPerScan=4
            blockRefreshCooldownMs=30000
            chunkRefreshEnabled=false
            suppressPredictedAirFlash=false
            """);
    }

    @AfterEach
    void leave() throws Exception {
        run("disconnect");
    }

    @Test
    void rerendersLoadedAirTouchingBlocksNearestFirstAtMostMaxPerScanOncePerCooldown() throws Exception {
        run("player 0 65 0", "set 0 64 0 stone", "set 2 64 2 stone");

        // Air beside the stones in the unloaded chunks of x = -1 and z = -1 is never rerendered.
        assertEquals(Set.of("0 65 0", "1 64 0", "0 64 1", "0 63 0"), Set.copyOf(rerenders("block", "tick 1")));
        // Around 0 65 0, the radius-2 box stops at x and z 2, leaving out 3 64 2 and 2 64 3. These
        // four have offset sums of 4 to 6, against at most 2 for the first tick's four, and none
        // repeats within the 30 s cooldown.
        List<String> later = rerenders("block", "tick 12");
        assertEquals(Set.of("1 64 2", "2 64 1", "2 65 2", "2 63 2"), Set.copyOf(later));
        assertEquals(4, later.size());
    }

    @Test
    void nothingIsScannedWhileTheGameIsPaused() throws Exception {
        assertEquals(List.of(), rerenders("block", "player 0 65 0", "set 0 64 0 stone", "pause on", "tick 4"));
        // Unpausing lets the next tick rerender the four blocks the pause held back.
        assertEquals(4, rerenders("block", "pause off", "tick 1").size());
    }

    @Test
    void negativeCoordinatesFallInTheChunkBelowZero() throws Exception {
        List<String> first = rerenders("block", "player -1 65 -1", "set -1 64 -1 stone", "tick 1");
        // -1 >> 4 is -1, so the stone's chunk is -1, -1, and its faces toward x 0 and z 0 fall in
        // unloaded chunks.
        assertEquals(Set.of("-1 65 -1", "-1 63 -1", "-2 64 -1", "-1 64 -2"), Set.copyOf(first));
        assertEquals(List.of(), rerenders("block", "tick 4"));
    }

    @Test
    void disabledChunkRefreshAndPredictionLeaveChunksAndBreaksAlone() throws Exception {
        assertEquals(List.of(), rerenders("area", "player 0 65 0", "set 0 64 0 stone", "tick 12"));
        // With the hold off, the break shows air at once.
        assertEquals(List.of("0 64 0 air"), run("break 0 64 0", "show 0 64 0"));
    }
}
