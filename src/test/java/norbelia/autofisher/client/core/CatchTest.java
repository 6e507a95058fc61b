/*
 * Tests the catch cycle end to end in the Launcher game, and FishingCycle's state machine on its
 * own. The game tests fix delays through AutoFisherConfig.INSTANCE and watch rod damage, the
 * player's bobber in field_7513 and the catch count. cycleBranches feeds FishingCycle hand-built
 * Input values and a boolean supplier and checks each Action it returns.
 */
package norbelia.autofisher.client.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import launcher.Launcher;
import net.minecraft.class_1799;
import net.minecraft.class_746;
import norbelia.autofisher.client.config.AutoFisherConfig;
import norbelia.autofisher.client.core.FishingCycle.Action;
import norbelia.autofisher.client.core.FishingCycle.Input;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatchTest {
    @TempDir
    Path dir;

    @Test
    void biteFlagIsReeledOnceAndRecastAfterTheCastDelay() throws Exception {
        Launcher game = Launcher.boot(dir);
        game.join();
        AutoFisherConfig cfg = AutoFisherConfig.INSTANCE;
        // Fixing both cast bounds at 10 makes the recast tick exact.
        cfg.minCastDelay = cfg.maxCastDelay = 10;
        class_746 player = game.client.field_1724;
        class_1799 rod = player.method_6047();
        game.press("key.auto-fisher.toggle");
        // Rod damage reaching 1 marks the first reel; by then the bobber is gone.
        assertTrue(game.tickUntil(300, () -> rod.damage == 1));
        assertNull(player.field_7513);
        // Ten ticks later there is still no bobber and no second reel, and the catch has arrived
        // after its 3-tick flight. The recast comes on the eleventh tick.
        game.tick(10);
        assertNull(player.field_7513);
        assertEquals(1, rod.damage);
        assertEquals(1, game.catches);
        game.tick();
        assertNotNull(player.field_7513);
    }

    @Test
    void reelDelayWaitsThatManyTicks() throws Exception {
        Launcher game = Launcher.boot(dir);
        game.join();
        // With both reel bounds at 5, the reel waits five ticks after the bite flag rises and
        // happens on the sixth.
        AutoFisherConfig.INSTANCE.minReelDelay = AutoFisherConfig.INSTANCE.maxReelDelay = 5;
        class_746 player = game.client.field_1724;
        game.press("key.auto-fisher.toggle");
        // Waits for a bobber whose field_23232 flag, which the Launcher sets for a bite, is true.
        assertTrue(game.tickUntil(300, () -> player.field_7513 != null && player.field_7513.field_23232));
        game.tick(5);
        assertNotNull(player.field_7513);
        game.tick();
        assertNull(player.field_7513);
        assertTrue(game.tickUntil(10, () -> game.catches == 1));
    }

    @Test
    void cycleBranches() {
        FishingCycle cycle = new FishingCycle(() -> 0, () -> 3);
        Input airborne = new Input(true, false, false, 100);
        assertEquals(Action.CAST, cycle.tick(new Input(false, false, false, 100), () -> true));
        // A bobber given this input gets MAX_FLIGHT_TICKS ticks of NONE, then one more tick reels
        // it without a catch.
        for (int i = 0; i < FishingCycle.MAX_FLIGHT_TICKS; i++) assertEquals(Action.NONE, cycle.tick(airborne, () -> true));
        assertEquals(Action.REEL_NO_CATCH, cycle.tick(airborne, () -> true));

        cycle.reset();
        cycle.tick(new Input(false, false, false, 2), () -> true);
        Input quiet = new Input(true, true, false, 2);
        cycle.tick(quiet, () -> true);
        cycle.tick(quiet, () -> true);
        // After a cast, the third tick of this quiet input reels with no catch.
        assertEquals(Action.REEL_NO_CATCH, cycle.tick(quiet, () -> true));

        cycle.reset();
        Input stale = new Input(true, false, false, 100);
        Input gone = new Input(false, false, false, 100);
        // Right after reset, a bobber that is already out is reeled as stale. The cycle then waits
        // STALE_WAIT_TICKS ticks before casting again.
        assertEquals(Action.REEL_STALE, cycle.tick(stale, () -> true));
        for (int i = 0; i < FishingCycle.STALE_WAIT_TICKS; i++) assertEquals(Action.NONE, cycle.tick(gone, () -> true));
        assertEquals(Action.CAST, cycle.tick(gone, () -> true));

        // After that cast with no bobber showing, the cycle sits in IDLE. It does not cast while
        // the supplier returns false, and casts on the first tick it returns true.
        assertEquals(Action.NONE, cycle.tick(gone, () -> true));
        assertEquals(FishingCycle.State.IDLE, cycle.state());
        assertEquals(Action.NONE, cycle.tick(gone, () -> false));
        assertEquals(Action.CAST, cycle.tick(gone, () -> true));
    }
}
