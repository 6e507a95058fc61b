// Stand-in for Fabric Loader's FabricLoader: the config folder, which the launcher and tests point.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Loader.INSTANCE;
    }

    Path getConfigDir();

    final class Loader implements FabricLoader {
        static final Loader INSTANCE = new Loader();
        /**
         * Settable and relative to the working folder, while Fabric Loader derives it from the
         * game folder.
         */
        public static Path configDir = Path.of("run", "config");

        @Override
        public Path getConfigDir() {
            try {
                return Files.createDirectories(configDir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
