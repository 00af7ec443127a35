package com.telnorel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

/**
 * Loads and drives the mod through the stand-in client, as its start does, and collects what the
 * client and the mod print.
 */
final class StandInClient {
    static final Path CONFIG = Path.of("config", "no-ghost-blocks.properties");
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

    private StandInClient() {
    }

    /** Writes the config file, or removes it when config is null, then loads the mod. */
    static List<String> start(String config) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        if (config == null) {
            Files.deleteIfExists(CONFIG);
        } else {
            Files.writeString(CONFIG, config);
        }
        // System.out is replaced on every start, so everything printed afterwards lands in OUTPUT.
        System.setOut(new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
        Main.load();
        return output();
    }

    static List<String> run(String... commands) throws InterruptedException {
        for (String command : commands) {
            Main.run(command);
        }
        return output();
    }

    static List<String> rerenders(String kind, String... commands) throws InterruptedException {
        // 10 is the length of "rerender " plus the space after the kind: "rerender block 0 64 0"
        // gives "0 64 0".
        return run(commands).stream().filter(line -> line.startsWith("rerender " + kind + " ")).map(line -> line.substring(10 + kind.length())).toList();
    }

    private static List<String> output() {
        List<String> lines = OUTPUT.toString(StandardCharsets.UTF_8).lines().toList();
        // Each call returns only the lines printed since the previous call.
        OUTPUT.reset();
        return lines;
    }
}
