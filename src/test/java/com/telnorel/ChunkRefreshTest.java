/*
 * Drives the client through text commands to check which chunk columns around the player are
 * rerendered, and that leaving a world forgets cooldowns and timers. The client starts once per
 * class, and each test's closing disconnect leaves the next test a fresh world with no chunks
 * loaded.
 */
package com.telnorel;

import static com.telnorel.StandInClient.rerenders;
import static com.telnorel.StandInClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChunkRefreshTest {
    @BeforeAll
    static void start() throws Exception {
        StandInClient.start("""
            scanRadius=1
            blockRefreshCooldownMs=30000
            chunkRefreshRadius=1
            chunkRefreshIntervalMs=500
            chunkRefreshCooldownMs=60000
            """);
    }

    @AfterEach
    void leave() throws Exception {
        run("disconnect");
    }

    @Test
    void refreshesOneDueChunkColumnPerIntervalWalkingPastChunksOnCooldown() throws Exception {
        run("player -1 65 -1", "set -17 64 -17 stone", "set -1 64 -1 stone", "set 16 64 16 stone");

        // Block x = -1 is in chunk -1, so the grid runs from chunk -2 to 0 and chunk 1 stays out.
        assertEquals(List.of("-32 -64 -32 -17 319 -17"), rerenders("area", "tick 1"));
        // A new player chunk restarts the walk at the corner, where chunk -2 is on its cooldown.
        assertEquals(List.of(), rerenders("area", "player -17 65 -1", "tick 5"));
        // Twenty ticks sleep about a second. In the new grid, only chunk -1, -1 is both loaded by
        // its set and off cooldown, so it alone is rerendered.
        List<String> lines = run("tick 20");
        assertEquals(List.of("rerender area -16 -64 -16 -1 319 -1"), lines.stream().filter(line -> line.startsWith("rerender area")).toList());
        // Mod log lines carry the logger name telnorel, so this expects the mod to log nothing.
        assertTrue(lines.stream().noneMatch(line -> line.contains("telnorel")), lines.toString());
    }

    @Test
    void disconnectClearsCooldownsAndTimersSoTheSameBlocksRerenderAtOnceAfterRejoining() throws Exception {
        List<String> first = run("player 0 65 0", "set 0 64 0 stone", "tick 1");

        // 0 63 0 is left out because it is two below the player with scanRadius 1, and the faces
        // toward x and z -1 lie in chunks never loaded.
        assertEquals(List.of("rerender area 0 -64 0 15 319 15", "rerender block 0 65 0", "rerender block 0 64 1", "rerender block 1 64 0"), first);
        assertEquals(first, run("disconnect", "player 0 65 0", "set 0 64 0 stone", "tick 1"));
    }
}
