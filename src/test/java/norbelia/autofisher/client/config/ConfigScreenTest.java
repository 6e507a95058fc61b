/*
 * Drives the settings screen, profile keys and HUD through a booted Launcher game whose
 * entrypoints come from fabric.mod.json. Tests press key bindings by translation key and tick the
 * game so the mod's end-of-tick listeners run. They then read the open screen in field_1755, the
 * last chat message, the saved JSON or the drawn HUD lines. Screen edits go through edit, which
 * builds a screen from the Mod Menu factory, sets entries found by their label and saves.
 */
package norbelia.autofisher.client.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonParser;
import launcher.Launcher;
import me.shedaniel.clothconfig2.api.SettingsScreen;
import net.minecraft.class_437;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {
    @TempDir
    Path dir;
    Launcher game;

    @BeforeEach
    void start() throws Exception {
        game = Launcher.boot(dir);
        game.join();
    }

    /**
     * Builds a fresh screen with no parent and lets the caller set entry values. It then saves, so
     * every profile action below takes effect through one save.
     */
    void edit(Consumer<SettingsScreen> changes) {
        SettingsScreen screen = (SettingsScreen) game.modMenu.create(null);
        changes.accept(screen);
        screen.save();
    }

    @Test
    void settingsKeyAndModMenuOpenTheScreenThatSaves() throws Exception {
        game.press("key.auto-fisher.config");
        game.tick();
        // The config key opens the settings screen on the next tick. Pressing it again while
        // another screen is open must leave that screen in place.
        SettingsScreen opened = (SettingsScreen) game.client.field_1755;
        assertEquals("Auto Fisher Settings", opened.title);
        class_437 other = new class_437() {};
        game.client.field_1755 = other;
        game.press("key.auto-fisher.config");
        game.tick();
        assertSame(other, game.client.field_1755);

        SettingsScreen screen = (SettingsScreen) game.modMenu.create(other);
        assertSame(other, screen.parent);
        // The entry carries 20 as its default value.
        assertEquals(20, screen.<Integer>entry("Min cast delay (ticks)").defaultValue);
        int saved = JsonParser.parseString(Files.readString(dir.resolve("autofisher_config.json"))).getAsJsonObject().size();
        // The saved file should hold exactly two more top-level keys than there are entries
        // outside the Profiles category. Adding a config field without a screen entry, or an entry
        // without a field, breaks this count.
        assertEquals(saved - 2, screen.categories.stream().filter(c -> !c.name.equals("Profiles")).mapToInt(c -> c.entries.size()).sum());
        screen.<Integer>entry("HUD x").value = 42;
        // Max 0 with min 7 is saved as max 7, because a maximum below its minimum is raised to it.
        screen.<Integer>entry("Max reel delay (ticks)").value = 0;
        screen.<Integer>entry("Min reel delay (ticks)").value = 7;
        screen.save();
        String file = Files.readString(dir.resolve("autofisher_config.json"));
        assertTrue(file.contains("\"hudX\": 42") && file.contains("\"maxReelDelay\": 7"), file);
    }

    @Test
    void profilesAreSavedCycledSharedAndDeleted() throws Exception {
        edit(s -> {
            s.<Integer>entry("HUD x").value = 1;
            // Naming a profile on save stores the current settings: HUD x 1 under alpha, then 2
            // under beta.
            s.<String>entry("Save as profile").value = "alpha";
        });
        edit(s -> {
            s.<Integer>entry("HUD x").value = 2;
            s.<String>entry("Save as profile").value = "beta";
        });
        assertEquals("[Auto Fisher] Saved profile beta.", game.lastMessage());
        // After beta was saved, the first cycle loads alpha with its HUD x of 1, and the next
        // loads beta with 2.
        game.press("key.auto-fisher.cycle_profile");
        game.tick();
        assertEquals("[Auto Fisher] Profile: alpha", game.lastMessage());
        assertEquals(1, AutoFisherConfig.INSTANCE.hudX);
        game.press("key.auto-fisher.cycle_profile");
        game.tick();
        assertEquals(2, AutoFisherConfig.INSTANCE.hudX);

        Path shared = dir.resolve("alpha.json");
        // A JSON array is not a profile object, so importing bad.json must fail with a message and
        // add no profile.
        Files.writeString(dir.resolve("bad.json"), "[1, 2]");
        edit(s -> s.<String>entry("Export to file").value = shared.toString());
        // Importing a file named like the existing profile alpha adds alpha-2 instead of replacing
        // it.
        edit(s -> s.<String>entry("Import from file").value = shared.toString());
        assertEquals("[Auto Fisher] Imported profile alpha-2.", game.lastMessage());
        edit(s -> s.<String>entry("Import from file").value = dir.resolve("bad.json").toString());
        assertTrue(game.lastMessage().startsWith("[Auto Fisher] Could not import"));
        assertEquals(List.of("alpha", "alpha-2", "beta"), AutoFisherConfig.profileNames());
        // Path parts are stripped from profile names, so ../x becomes x.
        assertEquals("x", Profiles.sanitize("../x"));

        // Once every saved profile is deleted, the cycle key has nothing to load.
        for (String name : AutoFisherConfig.profileNames()) edit(s -> s.<String>entry("Delete profile").value = name);
        game.press("key.auto-fisher.cycle_profile");
        game.tick();
        assertEquals("[Auto Fisher] No profiles saved", game.lastMessage());
    }

    @Test
    void hudShowsStatusAndCatchesWhenEnabled() {
        AutoFisherConfig.INSTANCE.hudX = 30;
        AutoFisherConfig.INSTANCE.hudY = 40;
        game.press("key.auto-fisher.toggle");
        // Toggle starts fishing, and up to 300 ticks are allowed for the first catch.
        assertTrue(game.tickUntil(300, () -> game.catches == 1));
        // The first HUD line is the status, drawn at hudX, hudY; the second starts with the fish
        // count.
        assertTrue(game.hud.get(0).text().startsWith("Auto Fisher: "));
        assertEquals(30, game.hud.get(0).x());
        assertEquals(40, game.hud.get(0).y());
        assertTrue(game.hud.get(1).text().startsWith("Fish 1 "));
        // With hudEnabled off, the next frame draws nothing.
        AutoFisherConfig.INSTANCE.hudEnabled = false;
        game.tick();
        assertTrue(game.hud.isEmpty());
    }
}
