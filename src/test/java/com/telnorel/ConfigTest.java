/*
 * Checks that a start with a config file present reads it. scanRadius 20 and scanIntervalMs 1 come
 * back as 8 and 100, many falls back to 48 with a warning, yes and 1 read as false, and TRUE reads
 * as true.
 */
package com.telnorel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void laterStartReadsTheFileClampingOrDefaultingEachValue() throws Exception {
        // The \s escape keeps a trailing space after 700, which is still read as 700.
        List<String> log = StandInClient.start("""
            scanRadius=20
            scanIntervalMs=1
            maxBlockRefreshesPerScan=many
            suppressPredictedAirFlash=yes
            predictedAirHoldMs= 700\s
            chunkRefreshEnabled=TRUE
            chunkRefreshRadius=3
            debugLogging=1
            """);

        assertTrue(log.stream().anyMatch(line -> line.contains("Loaded config from")), log.toString());
        assertTrue(log.stream().anyMatch(line -> line.contains("WARN telnorel - Invalid integer config for maxBlockRefreshesPerScan: many, using 48")), log.toString());
        assertEquals(new ModConfig.Values(8, 100L, 48, false, 700L, 1000L, true, 3, 4000L, 6000L, 300000L, 60000L, false), ModConfig.get());
    }
}
