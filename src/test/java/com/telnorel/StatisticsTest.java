/*
 * Checks the periodic stats line, the removal of expired block cooldowns and the reset on
 * disconnect. debugLogging is on, so debug lines come out at INFO with a [debug] prefix.
 */
package com.telnorel;

import static com.telnorel.StandInClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StatisticsTest {
    @BeforeAll
    static void start() throws Exception {
        StandInClient.start("""
            scanRadius=1
            scanIntervalMs=100
            blockRefreshCooldownMs=30000
            cooldownExpiryMs=1000
            statisticsLogIntervalMs=1000
            debugLogging=true
            """);
    }

    @AfterEach
    void leave() throws Exception {
        run("disconnect");
    }

    private static List<String> logged(List<String> lines, String text) {
        return lines.stream().filter(line -> line.contains("INFO telnorel - " + text)).toList();
    }

    @Test
    void debugLogsTheStatsEachIntervalAndExpiredCooldownsAreRemoved() throws Exception {
        // 45 ticks sleep about 2.25 s, room for two stats lines at the 1 s interval. With
        // scanRadius 1, the stone gives three air blocks to rerender.
        List<String> lines = run("player 0 65 0", "set 0 64 0 stone", "tick 45");

        assertEquals(1, logged(lines, "[debug] Refreshed chunk [0, 0]").size(), lines.toString());
        List<String> stats = logged(lines, "Stats | ");
        assertTrue(stats.size() >= 2, lines.toString());
        assertTrue(stats.get(0).contains(", blockRefreshes=3, chunkRefreshes=1, activeCooldowns=3, "), stats.get(0));
        // The three cooldown entries set on the first tick pass cooldownExpiryMs of 1 s and are
        // expected to go in one removal.
        assertEquals(1, logged(lines, "[debug] Removed 3 expired block cooldown entries").size(), lines.toString());
        // Once its cooldown entry is gone, a block is rerendered again despite the 30 s cooldown.
        assertEquals(2, lines.stream().filter(line -> line.equals("rerender block 0 65 0")).count(), lines.toString());
    }

    @Test
    void disconnectStartsTheStatisticsOver() throws Exception {
        List<String> lines = run("player 0 65 0", "set 0 64 0 stone", "tick 1", "disconnect", "player 0 65 0", "tick 22");

        List<String> stats = logged(lines, "Stats | ");
        assertEquals(1, stats.size(), lines.toString());
        // The first join counts three block refreshes and one chunk refresh. The rejoined world
        // has no stone and no loaded chunk, so the zeros show the counts were cleared.
        assertTrue(stats.get(0).contains(", blockRefreshes=0, chunkRefreshes=0, activeCooldowns=0, "), stats.get(0));
    }
}
