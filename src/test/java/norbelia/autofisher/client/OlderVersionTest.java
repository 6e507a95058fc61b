/*
 * Exercises the older AutoFishLogic and AutoFisherModMenuIntegration classes against a booted
 * Launcher game. One test drives casts whose bobber is kept from landing and expects a reel and
 * recast; the other edits delay entries on the settings screen and checks how saved minimums and
 * maximums are reconciled.
 */
package norbelia.autofisher.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import launcher.Launcher;
import me.shedaniel.clothconfig2.api.SettingsScreen;
import net.minecraft.class_1536;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The older classes directly in client/, which nothing calls. */
class OlderVersionTest {
    @TempDir
    static Path dir;
    Launcher game;

    @BeforeEach
    void start() throws Exception {
        game = Launcher.boot(dir);
        game.join();
        // Resets the static config to defaults before each test, so in-memory edits from the other
        // test do not carry over.
        AutoFisherConfig.INSTANCE = new AutoFisherConfig();
    }

    @Test
    void bobberThatNeverLandsIsReeledAndRecast() {
        // With landAfter at 1000, the Launcher never moves the bobber into water within the 70
        // ticks below, so the first bobber can only end by being reeled in from the air.
        game.landAfter = 1_000;
        AutoFisherConfig.INSTANCE.enabled = true;
        AutoFishLogic logic = new AutoFishLogic();
        logic.onTick(game.client);
        class_1536 first = game.client.field_1724.field_7513;
        assertNotNull(first);
        for (int i = 0; i < 70; i++) {
            game.tick();
            logic.onTick(game.client);
        }
        assertTrue(first.removed);
        assertNotNull(game.client.field_1724.field_7513);
    }

    @Test
    void screenKeepsMinimumsRaisedAboveTheirMaximums() {
        AutoFisherConfig cfg = AutoFisherConfig.INSTANCE;
        SettingsScreen screen = (SettingsScreen) new AutoFisherModMenuIntegration().getModConfigScreenFactory().create(null);
        screen.<Integer>entry("Min Reel Delay (ticks)").value = 10;
        screen.<Integer>entry("Min Cast Delay (ticks)").value = 60;
        screen.save();
        // Raising the minimums to 10 and 60 drags each maximum up to match.
        assertEquals(10, cfg.minReelDelay);
        assertEquals(10, cfg.maxReelDelay);
        assertEquals(60, cfg.minCastDelay);
        assertEquals(60, cfg.maxCastDelay);

        // The same reconciliation is expected from buildConfigScreen as from the Mod Menu factory.
        screen = (SettingsScreen) cfg.buildConfigScreen(null);
        screen.<Integer>entry("Max Cast Delay (ticks)").value = 30;
        screen.save();
        // Lowering a maximum to 30, below its minimum of 60, drags the minimum down to 30.
        assertEquals(30, cfg.minCastDelay);
        assertEquals(30, cfg.maxCastDelay);
    }
}
