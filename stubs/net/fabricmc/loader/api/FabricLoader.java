package net.fabricmc.loader.api;

import java.nio.file.Path;

/**
 * Stand-in for the mod loader: its config folder is config/ under the working directory, the
 * game directory.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
