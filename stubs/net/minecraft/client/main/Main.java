/*
 * Unlike the game's launcher, which parses launch options and opens a window, this stub steps the
 * game itself. Each tick fires the mod's end-of-tick listeners and sleeps 50 ms, one game tick at
 * 20 a second, so the mod's millisecond timings pass in real time. Disconnect fires the mod's
 * listeners while the world is still set, then clears it. Pointing the simple logger's file at
 * System.out lets StandInClient collect log lines with the rest.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2626;
import net.minecraft.class_2637;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for the game client and its mod loader: loads the mod from fabric.mod.json, applies
 * its mixins, then plays the server and the player from commands read one a line.
 */
public final class Main {
    private static final String USAGE = "commands: player X Y Z | set X Y Z BLOCK | delta X Y Z BLOCK [X Y Z BLOCK ...]"
        + " | break X Y Z | tick N | pause on|off | unload CX CZ | show X Y Z | disconnect | quit";

    private static final class_310 CLIENT = new class_310();
    private static final class_636 INTERACTION_MANAGER = new class_636(CLIENT);
    private static class_634 networkHandler;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            run(line);
        }
    }

    /** Applies the mixins that fabric.mod.json lists, then creates and starts its client entrypoints. */
    public static void load() throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    public static void run(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        class_1937 world = CLIENT.field_1687;
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "player" -> {
                    class_2338 pos = pos(words, 1);
                    if (world == null) {
                        CLIENT.field_1687 = new class_1937();
                        networkHandler = new class_634(CLIENT);
                    }
                    CLIENT.field_1724 = new class_746(pos);
                }
                case "break" -> INTERACTION_MANAGER.method_2899(pos(words, 1));
                case "tick" -> {
                    for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                        for (Consumer<class_310> listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
                            listener.accept(CLIENT);
                        }
                        Thread.sleep(50);
                    }
                }
                case "pause" -> {
                    if (!words[1].equals("on") && !words[1].equals("off")) {
                        throw new IllegalArgumentException(words[1]);
                    }
                    CLIENT.paused = words[1].equals("on");
                }
                default -> {
                    if (world == null) {
                        System.out.println("no world: join with player X Y Z first");
                        return;
                    }
                    worldCommand(world, words);
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println(USAGE);
        }
    }

    private static void worldCommand(class_1937 world, String[] words) {
        switch (words[0]) {
            case "set" -> networkHandler.method_11136(new class_2626(pos(words, 1), class_2680.of(words[4])));
            case "delta" -> {
                Map<class_2338, class_2680> updates = new LinkedHashMap<>();
                for (int i = 1; i < words.length; i += 4) {
                    updates.put(pos(words, i), class_2680.of(words[i + 3]));
                }
                networkHandler.method_11100(new class_2637(updates));
            }
            case "unload" -> world.unload(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "show" -> {
                class_2338 pos = pos(words, 1);
                System.out.println(pos + " " + world.method_8320(pos));
            }
            case "disconnect" -> {
                for (BiConsumer<class_634, class_310> listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) {
                    listener.accept(networkHandler, CLIENT);
                }
                CLIENT.field_1687 = null;
                CLIENT.field_1724 = null;
                networkHandler = null;
            }
            default -> throw new IllegalArgumentException(words[0]);
        }
    }

    private static class_2338 pos(String[] words, int start) {
        return new class_2338(Integer.parseInt(words[start]), Integer.parseInt(words[start + 1]), Integer.parseInt(words[start + 2]));
    }
}
