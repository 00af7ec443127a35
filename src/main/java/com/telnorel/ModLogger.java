package com.telnorel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Logs through one slf4j logger named after the mod.
 */
@Environment(EnvType.CLIENT)
public final class ModLogger {
    /**
     * Every line is logged under the name telnorel; the tests find the mod's output by matching
     * "telnorel - " in the log.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("telnorel");

    private ModLogger() {
    }

    public static void info(String message) {
        LOGGER.info(message);
    }

    public static void warn(String message) {
        LOGGER.warn(message);
    }

    public static void error(String message, Throwable throwable) {
        LOGGER.error(message, throwable);
    }

    /**
     * Logged at info level, which the default logging shows, and only while debugLogging is on.
     */
    public static void debug(String message) {
        if (ModConfig.isDebugLoggingEnabledSafe()) {
            // Tests match "INFO telnorel - [debug] " to tell these lines from plain info lines.
            LOGGER.info("[debug] " + message);
        }
    }
}
