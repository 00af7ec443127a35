/*
 * Checks that a broken block keeps showing its old state until predictedAirHoldMs passes and then
 * shows the fluid the break leaves, unless the server sends that block first.
 */
package com.telnorel;

import static com.telnorel.StandInClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PredictedBreakTest {
    private static final List<String> BOTH_HELD = List.of("0 64 0 stone", "1 64 0 stone_waterlogged");

    @BeforeAll
    static void start() throws Exception {
        StandInClient.start("""
            predictedAirHoldMs=300
            chunkRefreshEnabled=false
            """);
    }

    @AfterEach
    void leave() throws Exception {
        run("disconnect");
    }

    @Test
    void brokenBlockStaysShownUntilTheHoldPassesThenShowsItsFluid() throws Exception {
        run("player 0 70 0", "set 0 64 0 stone", "set 1 64 0 stone_waterlogged");

        // The break itself prints nothing, so these lines come from the mod asking the world to
        // rerender each block.
        assertEquals(List.of("rerender block 0 64 0", "rerender block 1 64 0"), run("break 0 64 0", "break 1 64 0"));
        assertEquals(BOTH_HELD, run("tick 2", "show 0 64 0", "show 1 64 0"));
        // Eight more ticks reach 500 ms, past the 300 ms hold; the two lines printed during them
        // are skipped.
        assertEquals(List.of("0 64 0 air", "1 64 0 water"), run("tick 8", "show 0 64 0", "show 1 64 0").subList(2, 4));
    }

    @Test
    void serverUpdateSingleOrInADeltaDropsTheHold() throws Exception {
        run("player 0 70 0", "set 0 64 0 stone", "set 1 64 0 stone_waterlogged", "break 0 64 0", "break 1 64 0");

        assertEquals(BOTH_HELD, run("set 0 64 0 stone", "delta 1 64 0 stone_waterlogged 5 64 5 dirt", "tick 10", "show 0 64 0", "show 1 64 0"));
    }

    @Test
    void airAndBlocksInUnloadedChunksAreNotHeld() throws Exception {
        run("player 0 70 0", "set 0 64 0 stone");
        assertEquals(List.of("3 64 3 air"), run("break 3 64 3", "show 3 64 3"));

        run("break 0 64 0", "unload 0 0", "tick 10");
        // set 5 64 5 loads chunk 0, 0 again, yet 0 64 0 still shows stone after its hold passed
        // while unloaded.
        assertEquals(List.of("0 64 0 stone"), run("set 5 64 5 dirt", "tick 10", "show 0 64 0"));
    }
}
