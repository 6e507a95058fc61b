/*
 * Checks AutoFisherConfig.load against files written into a temporary config folder: migration of
 * an old-format file, recovery from an unparseable one, and clamping of out-of-range values. Each
 * test writes autofisher_config.json, loads it, then inspects both the returned config and the
 * files left on disk.
 */
package norbelia.autofisher.client.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoFisherConfigTest {
    @TempDir
    Path dir;
    Path file;

    @BeforeEach
    void pointLoader() {
        // Points the loader's config folder at the per-test temp dir, so load reads and writes
        // only there.
        FabricLoader.Loader.configDir = dir;
        file = dir.resolve("autofisher_config.json");
    }

    @Test
    void versionOneFileIsMigratedBackedUpAndSaved() throws Exception {
        // A file without configVersion is treated as version one: its junkItems list should become
        // drop rules appended after the default keep rules, while fields such as hudX come through
        // unchanged.
        Files.writeString(file, "{\"junkItems\": [\"minecraft:bone\"], \"hudX\": 40}");
        AutoFisherConfig cfg = AutoFisherConfig.load();
        List<String> expected = new ArrayList<>(ConfigMigrator.DEFAULT_KEEP_RULES);
        expected.add("drop minecraft:bone");
        assertEquals(expected, cfg.lootRules);
        assertEquals(40, cfg.hudX);
        // The original text is kept in a .v1.bak.json copy, and the rewritten file is version 2
        // with junkItems gone.
        assertTrue(Files.readString(dir.resolve("autofisher_config.v1.bak.json")).contains("junkItems"));
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"configVersion\": 2") && !saved.contains("junkItems"));
    }

    @Test
    void unreadableFileIsMovedAsideForDefaults() throws Exception {
        Files.writeString(file, "{not json");
        AutoFisherConfig cfg = AutoFisherConfig.load();
        assertEquals(new AutoFisherConfig().hudX, cfg.hudX);
        try (var files = Files.list(dir)) {
            // Exactly one corrupt- prefixed copy is expected, and a fresh version 2 file is
            // written in its place.
            assertEquals(1, files.filter(p -> p.getFileName().toString().startsWith("autofisher_config.corrupt-")).count());
        }
        assertTrue(Files.readString(file).contains("\"configVersion\": 2"));
    }

    @Test
    void sanitizeClampsBounds() throws Exception {
        // Min 30 above max 10 resolves by raising the max to 30. An eatBelowFood of 25 is clamped
        // to 19. A null lootRules falls back to the default rules.
        Files.writeString(file, "{\"configVersion\": 2, \"minReelDelay\": 30, \"maxReelDelay\": 10, \"eatBelowFood\": 25, \"lootRules\": null}");
        AutoFisherConfig cfg = AutoFisherConfig.load();
        assertEquals(30, cfg.minReelDelay);
        assertEquals(30, cfg.maxReelDelay);
        assertEquals(19, cfg.eatBelowFood);
        assertEquals(new AutoFisherConfig().lootRules, cfg.lootRules);
    }
}
