/*
 * Covers BiteDetector and SpotCheck directly, and the poor-spot warning through the Launcher game.
 * The detector tests move a MixedBobber by hand between ticks and check when tick reports a bite,
 * with the fallback flag off and on. The SpotCheck tests edit the blocks map of the pond world
 * that join builds.
 */
package norbelia.autofisher.client.detect;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import launcher.Launcher;
import net.minecraft.class_1536;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_638;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DetectTest {
    @TempDir
    Path dir;

    @Test
    void biteDetectorSettlesThenReadsTheFlag() {
        BiteDetector detector = new BiteDetector();
        class_1536 bobber = new Launcher.MixedBobber();
        bobber.y = 63.9;
        bobber.field_23232 = true;
        // The first nine ticks only settle the detector, even with the bite flag already set; the
        // tenth reports the bite.
        for (int i = 1; i < 10; i++) assertFalse(detector.tick(bobber, false), "settling tick " + i);
        assertFalse(detector.settled());
        assertTrue(detector.tick(bobber, false));
        assertTrue(detector.settled());
        // reset clears the settled state, so settling starts over.
        detector.reset();
        assertFalse(detector.settled());
        assertFalse(detector.tick(bobber, false));
    }

    @Test
    void dipAndPullCountOnlyWithFallback() {
        for (boolean fallback : new boolean[] {false, true}) {
            BiteDetector detector = new BiteDetector();
            class_1536 bobber = new Launcher.MixedBobber();
            bobber.y = 63.9;
            // After ten ticks at rest, a 0.1 drop in y counts as a bite only when fallback is on.
            for (int i = 0; i < 10; i++) assertFalse(detector.tick(bobber, fallback));
            bobber.y = 63.8;
            assertEquals(fallback, detector.tick(bobber, fallback), "dip");
            bobber.y = 63.9;
            // Back at rest height, a downward velocity of 0.1 counts as a pull once; the same
            // velocity on the next tick does not.
            bobber.velocity = new class_243(0, -0.1, 0);
            assertEquals(fallback, detector.tick(bobber, fallback), "pull");
            assertFalse(detector.tick(bobber, fallback), "a steady sink is no pull");
        }
    }

    @Test
    void openWaterNeedsAWideDeepPond() throws Exception {
        Launcher game = Launcher.boot(dir);
        game.join();
        class_638 world = game.client.field_1687;
        // x 4, y 63 is the middle of the 5x5 pond that spans x 2 to 6 and z -2 to 2.
        class_2338 bobber = new class_2338(4, 63, 0);
        assertTrue(SpotCheck.isOpenWater(world, bobber));
        // A single plain block at (6, 64, 2), above a corner of the pond, is enough to fail the
        // check.
        world.blocks.put(new class_2338(6, 64, 2), new class_2680(new class_2248(), false));
        assertFalse(SpotCheck.isOpenWater(world, bobber));

        world.blocks.clear();
        // A water column only one block wide under the bobber is not open water.
        for (int y = 62; y <= 63; y++) world.blocks.put(new class_2338(4, y, 0), new class_2680(class_2246.field_10382, true));
        assertFalse(SpotCheck.isOpenWater(world, bobber));
    }

    @Test
    void poorSpotWarnsOncePerSession() throws Exception {
        Launcher game = Launcher.boot(dir);
        game.join();
        // This block replaces a corner of the lower water layer. Over two catches, exactly one
        // Poor spot message is expected.
        game.client.field_1687.blocks.put(new class_2338(2, 62, -2), new class_2680(new class_2248(), false));
        game.press("key.auto-fisher.toggle");
        assertTrue(game.tickUntil(1000, () -> game.catches == 2));
        assertEquals(1, game.client.field_1724.messages.stream().filter(m -> m.text().contains("Poor spot")).count());
    }
}
