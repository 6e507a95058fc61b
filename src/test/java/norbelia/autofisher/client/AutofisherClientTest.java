/*
 * Integration tests that boot the game harness into a temporary folder, join a world and switch
 * auto-fishing on with the toggle hotkey. They then drive ticks, key presses and world changes,
 * and check chat messages, the enabled flag and the HUD lines. Each case that needs a running
 * session calls start() again, so no game state carries over between cases.
 */
package norbelia.autofisher.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import launcher.Launcher;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1588;
import net.minecraft.class_746;
import norbelia.autofisher.client.config.AutoFisherConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutofisherClientTest {
    @TempDir
    Path dir;

    /**
     * Returns a game with auto-fishing toggled on and one tick already processed, the starting
     * point most tests assume.
     */
    Launcher start() throws Exception {
        Launcher game = Launcher.boot(dir);
        game.join();
        game.press("key.auto-fisher.toggle");
        game.tick();
        return game;
    }

    @Test
    void entrypointsLoadSettingsAndRegisterKeys() throws Exception {
        Launcher.boot(dir);
        // Booting alone is expected to write the config file into the game folder.
        assertTrue(Files.exists(dir.resolve("autofisher_config.json")));
        // Five key bindings are expected in registration order: three with fixed codes and two
        // unbound (-1).
        assertEquals(List.of(75, 74, 79, -1, -1), KeyBindingHelper.BINDINGS.stream().map(k -> k.code).toList());
        assertTrue(KeyBindingHelper.BINDINGS.stream().allMatch(k -> k.category.equals("category.auto-fisher")));
    }

    @Test
    void hotkeysToggleStopAndResetStats() throws Exception {
        Launcher game = start();
        class_746 player = game.client.field_1724;
        assertTrue(AutoFisherConfig.INSTANCE.enabled);
        assertEquals("[Auto Fisher] Enabled", game.lastMessage());
        // Once fishing is on, the player's field_7513 is expected to be set; stopping clears it
        // (see below).
        assertNotNull(player.field_7513);

        game.press("key.auto-fisher.toggle");
        game.tick();
        assertFalse(AutoFisherConfig.INSTANCE.enabled);
        assertEquals("[Auto Fisher] Stopped by you.", game.lastMessage());
        assertNull(player.field_7513);

        game.press("key.auto-fisher.toggle");
        // tickUntil returns true when the condition holds within the tick budget, here 400 ticks
        // for the first catch.
        assertTrue(game.tickUntil(400, () -> game.catches == 1));
        game.tick();
        assertTrue(game.hud.get(1).text().startsWith("Fish 1 "));
        game.press("key.auto-fisher.reset_stats");
        game.tick();
        assertTrue(game.hud.get(1).text().startsWith("Fish 0 "));

        game.press("key.auto-fisher.stop");
        game.tick();
        assertEquals("[Auto Fisher] Emergency stop.", game.lastMessage());
        assertFalse(AutoFisherConfig.INSTANCE.enabled);
    }

    @Test
    void safetyStopsWithItsReason() throws Exception {
        // Map.of has no fixed iteration order, which is harmless because each case boots a fresh
        // game.
        Map<String, Consumer<Launcher>> harms = Map.of(
                "You died.", g -> g.client.field_1724.health = 0,
                "You took damage.", g -> g.client.field_1724.health = 15,
                "Health is low.", g -> {
                    // Damage stopping is turned off so that lowering health reports low health
                    // instead of damage.
                    AutoFisherConfig.INSTANCE.stopOnDamage = false;
                    g.client.field_1724.health = 6;
                },
                "A hostile mob is nearby.", g -> g.client.field_1687.entities.add(hostileAt(3)),
                "Inventory is full.", g -> {
                    // Slots 1-35 are filled and slot 0 is left as it was.
                    for (int i = 1; i < 36; i++) g.client.field_1724.method_31548().slots[i] = Launcher.stack("minecraft:dirt", 1);
                });
        for (Map.Entry<String, Consumer<Launcher>> harm : harms.entrySet()) {
            Launcher game = start();
            harm.getValue().accept(game);
            game.tick(10);
            assertEquals("[Auto Fisher] " + harm.getKey(), game.lastMessage());
            assertFalse(AutoFisherConfig.INSTANCE.enabled);
        }

        // With hostile stopping off, neither mob stops fishing. With it on, only the mob at x=20
        // must remain, which is expected to lie beyond the radius.
        Launcher game = start();
        AutoFisherConfig.INSTANCE.stopOnHostile = false;
        game.client.field_1687.entities.add(hostileAt(3));
        game.client.field_1687.entities.add(hostileAt(20));
        game.tick(20);
        assertTrue(AutoFisherConfig.INSTANCE.enabled);
        AutoFisherConfig.INSTANCE.stopOnHostile = true;
        // Removing index 0 is expected to drop the mob at x=3 added first, leaving the one at
        // x=20.
        game.client.field_1687.entities.remove(0);
        game.tick(20);
        assertTrue(AutoFisherConfig.INSTANCE.enabled, "a mob beyond the radius is no danger");
    }

    static class_1588 hostileAt(double x) {
        // An anonymous subclass gives a bare hostile mob placed at the given x and y=64.
        class_1588 mob = new class_1588() {};
        mob.x = x;
        mob.y = 64;
        return mob;
    }

    @Test
    void thunderAndNightPauseThenResume() throws Exception {
        Launcher game = start();
        AutoFisherConfig.INSTANCE.pauseInThunder = true;
        AutoFisherConfig.INSTANCE.pauseAtNight = true;
        // Counting messages checks that the switch from thunder to night over 100 ticks adds no
        // message beyond the thunderstorm pause.
        int before = game.client.field_1724.messages.size();
        game.client.field_1687.thundering = true;
        game.tick();
        assertEquals("[Auto Fisher] Paused: thunderstorm.", game.lastMessage());
        assertNull(game.client.field_1724.field_7513);
        game.client.field_1687.thundering = false;
        game.client.field_1687.night = true;
        game.tick(100);
        assertNull(game.client.field_1724.field_7513);
        assertEquals(before + 1, game.client.field_1724.messages.size());
        game.client.field_1687.night = false;
        game.tick();
        assertEquals("[Auto Fisher] Resumed.", game.lastMessage());
        // After resuming, a cast is expected within 60 ticks.
        assertTrue(game.tickUntil(60, () -> game.client.field_1724.field_7513 != null));
    }

    @Test
    void noBiteForTooLongStops() throws Exception {
        Launcher game = start();
        // The bite is pushed far out so no bite comes. One minute is 1200 ticks at 20 per second,
        // inside the 1500-tick budget.
        game.biteAfter = 1_000_000;
        AutoFisherConfig.INSTANCE.noBiteMinutes = 1;
        assertTrue(game.tickUntil(1500, () -> !AutoFisherConfig.INSTANCE.enabled));
        assertEquals("[Auto Fisher] No bite for 1 min.", game.lastMessage());
    }
}
