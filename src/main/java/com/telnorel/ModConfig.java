/*
 * Keeps the client settings as one immutable Values record behind static accessors. load runs
 * once: it makes sure the config directory exists, then either parses no-ghost-blocks.properties
 * or writes a commented file of defaults. On IOException it falls back to defaults. Numbers are
 * clamped to fixed ranges, malformed numbers fall back to their default with a warning, and absent
 * keys take the default silently. Before load finishes, get returns the defaults, so callers can
 * read settings at any time.
 */
package com.telnorel;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class ModConfig {
    private static final Path CONFIG_PATH =
        FabricLoader.getInstance().getConfigDir().resolve("no-ghost-blocks.properties");

    /**
     * Starts as defaults so get() never returns null, even before load.
     */
    private static Values values = Values.defaults();
    /**
     * Set once and never cleared, so later load calls return at once and the file is not read
     * again.
     */
    private static boolean loaded;

    private ModConfig() {
    }

    public static void load() {
        if (loaded) {
            return;
        }

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            if (Files.exists(CONFIG_PATH)) {
                // Malformed numbers do not throw here, because the read helpers fall back per key;
                // only I/O failures reach the catch.
                values = loadFromDisk();
                ModLogger.info("Loaded config from " + CONFIG_PATH);
            } else {
                saveDefaults();
                ModLogger.info("Created default config at " + CONFIG_PATH);
            }
        } catch (IOException e) {
            // Covers both the read and the write path; a failed write has already set defaults
            // inside saveDefaults, and a failed read had not replaced values yet.
            values = Values.defaults();
            ModLogger.error("Failed to initialize config, using defaults", e);
        }

        // Set even after an I/O failure, so isLoaded reports true while default values are in use.
        loaded = true;
        ModLogger.info("No Ghost Blocks config: radius=" + values.scanRadius()
            + ", interval=" + values.scanIntervalMs()
            + "ms, blockCooldown=" + values.blockRefreshCooldownMs()
            + "ms, chunkRefresh=" + values.chunkRefreshEnabled());
    }

    public static Values get() {
        return values;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Reports false before load, whatever the default debugLogging value is.
     */
    public static boolean isDebugLoggingEnabledSafe() {
        return loaded && values.debugLogging();
    }

    private static Values loadFromDisk() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }

        Values defaults = Values.defaults();
        // Arguments are positional and several share a type, so this order must match the Values
        // components exactly or settings land in the wrong fields.
        return new Values(
            readInt(properties, "scanRadius", defaults.scanRadius(), 1, 8),
            readLong(properties, "scanIntervalMs", defaults.scanIntervalMs(), 100L, 5000L),
            readInt(properties, "maxBlockRefreshesPerScan", defaults.maxBlockRefreshesPerScan(), 1, 512),
            readBoolean(properties, "suppressPredictedAirFlash", defaults.suppressPredictedAirFlash()),
            readLong(properties, "predictedAirHoldMs", defaults.predictedAirHoldMs(), 0L, 1500L),
            readLong(properties, "blockRefreshCooldownMs", defaults.blockRefreshCooldownMs(), 50L, 30000L),
            readBoolean(properties, "chunkRefreshEnabled", defaults.chunkRefreshEnabled()),
            readInt(properties, "chunkRefreshRadius", defaults.chunkRefreshRadius(), 0, 4),
            readLong(properties, "chunkRefreshIntervalMs", defaults.chunkRefreshIntervalMs(), 500L, 60000L),
            readLong(properties, "chunkRefreshCooldownMs", defaults.chunkRefreshCooldownMs(), 500L, 60000L),
            readLong(properties, "cooldownExpiryMs", defaults.cooldownExpiryMs(), 1000L, 600000L),
            readLong(properties, "statisticsLogIntervalMs", defaults.statisticsLogIntervalMs(), 1000L, 600000L),
            readBoolean(properties, "debugLogging", defaults.debugLogging())
        );
    }

    /**
     * Writes every key with its default so the file is complete for editing; Properties.store
     * turns each line of the header text into a # comment line.
     */
    private static void saveDefaults() throws IOException {
        values = Values.defaults();
        Properties properties = new Properties();
        properties.setProperty("scanRadius", Integer.toString(values.scanRadius()));
        properties.setProperty("scanIntervalMs", Long.toString(values.scanIntervalMs()));
        properties.setProperty("maxBlockRefreshesPerScan", Integer.toString(values.maxBlockRefreshesPerScan()));
        properties.setProperty("suppressPredictedAirFlash", Boolean.toString(values.suppressPredictedAirFlash()));
        properties.setProperty("predictedAirHoldMs", Long.toString(values.predictedAirHoldMs()));
        properties.setProperty("blockRefreshCooldownMs", Long.toString(values.blockRefreshCooldownMs()));
        properties.setProperty("chunkRefreshEnabled", Boolean.toString(values.chunkRefreshEnabled()));
        properties.setProperty("chunkRefreshRadius", Integer.toString(values.chunkRefreshRadius()));
        properties.setProperty("chunkRefreshIntervalMs", Long.toString(values.chunkRefreshIntervalMs()));
        properties.setProperty("chunkRefreshCooldownMs", Long.toString(values.chunkRefreshCooldownMs()));
        properties.setProperty("cooldownExpiryMs", Long.toString(values.cooldownExpiryMs()));
        properties.setProperty("statisticsLogIntervalMs", Long.toString(values.statisticsLogIntervalMs()));
        properties.setProperty("debugLogging", Boolean.toString(values.debugLogging()));

        // newBufferedWriter creates the file, or truncates an existing one.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
            properties.store(
                writer,
                "No Ghost Blocks configuration\n"
                    + "scanRadius: player scan radius in blocks\n"
                    + "scanIntervalMs: delay between local block validation scans\n"
                    + "maxBlockRefreshesPerScan: upper bound for block rerenders per scan\n"
                    + "suppressPredictedAirFlash: keep the original block visible briefly after a local break\n"
                    + "predictedAirHoldMs: how long to wait for the server to confirm the break before showing air\n"
                    + "blockRefreshCooldownMs: minimum delay before the same block can be refreshed again\n"
                    + "chunkRefreshEnabled: allow periodic loaded chunk rerenders near the player\n"
                    + "chunkRefreshRadius: chunk radius around the player for chunk rerenders\n"
                    + "chunkRefreshIntervalMs: delay between chunk refresh attempts\n"
                    + "chunkRefreshCooldownMs: minimum delay before the same chunk can be refreshed again\n"
                    + "cooldownExpiryMs: cleanup age for stored cooldown entries\n"
                    + "statisticsLogIntervalMs: periodic statistics reporting interval\n"
                    + "debugLogging: enable extra debug logs\n"
            );
        }
    }

    /**
     * A missing key returns the default silently; a present but unparsable value logs a warning
     * and returns the default.
     */
    private static int readInt(Properties properties, String key, int defaultValue, int min, int max) {
        String rawValue = properties.getProperty(key);
        if (rawValue == null) {
            return defaultValue;
        }

        try {
            // Values in range are clamped, not rejected: scanRadius=20 becomes 8 and 0 becomes 1.
            // A number outside int range, such as 3000000000, fails to parse and takes the default
            // instead.
            return Math.clamp(Integer.parseInt(rawValue.trim()), min, max);
        } catch (NumberFormatException ignored) {
            ModLogger.warn("Invalid integer config for " + key + ": " + rawValue + ", using " + defaultValue);
            return defaultValue;
        }
    }

    private static long readLong(Properties properties, String key, long defaultValue, long min, long max) {
        String rawValue = properties.getProperty(key);
        if (rawValue == null) {
            return defaultValue;
        }

        try {
            // For example, scanIntervalMs=50 clamps to 100 and 9999 clamps to 5000; a value beyond
            // long range throws and takes the default.
            return Math.clamp(Long.parseLong(rawValue.trim()), min, max);
        } catch (NumberFormatException ignored) {
            ModLogger.warn("Invalid long config for " + key + ": " + rawValue + ", using " + defaultValue);
            return defaultValue;
        }
    }

    private static boolean readBoolean(Properties properties, String key, boolean defaultValue) {
        String rawValue = properties.getProperty(key);
        // Boolean.parseBoolean is true only for "true" in any case, so values like "yes" or "1"
        // read as false, with no warning.
        return rawValue == null ? defaultValue : Boolean.parseBoolean(rawValue.trim());
    }

    /**
     * Immutable snapshot of every setting; loadFromDisk and defaults build it positionally in this
     * component order.
     */
    @Environment(EnvType.CLIENT)
    public record Values(
        int scanRadius,
        long scanIntervalMs,
        int maxBlockRefreshesPerScan,
        boolean suppressPredictedAirFlash,
        long predictedAirHoldMs,
        long blockRefreshCooldownMs,
        boolean chunkRefreshEnabled,
        int chunkRefreshRadius,
        long chunkRefreshIntervalMs,
        long chunkRefreshCooldownMs,
        long cooldownExpiryMs,
        long statisticsLogIntervalMs,
        boolean debugLogging
    ) {
        /**
         * Each default lies inside the clamp range that loadFromDisk applies to the same field;
         * for example, 4 is scanRadius and the final false is debugLogging.
         */
        public static Values defaults() {
            return new Values(
                4,
                500L,
                48,
                true,
                300L,
                1000L,
                true,
                2,
                4000L,
                6000L,
                300000L,
                60000L,
                false
            );
        }
    }
}
