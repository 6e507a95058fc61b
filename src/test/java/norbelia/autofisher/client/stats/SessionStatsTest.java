/*
 * Checks SessionStats counting and its per-hour rate by calling onReel, noteDropped, tick and
 * tickActive by hand, with a booted game's inventory as the source of new items.
 */
package norbelia.autofisher.client.stats;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import launcher.Launcher;
import net.minecraft.class_1661;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SessionStatsTest {
    @TempDir
    Path dir;

    @Test
    void itemsArrivingAfterAReelCountByCategory() throws Exception {
        Launcher game = Launcher.boot(dir);
        game.join();
        class_1661 inv = game.client.field_1724.method_31548();
        SessionStats stats = new SessionStats();
        stats.onReel(game.client);
        for (String id : new String[] {"minecraft:cod", "minecraft:name_tag", "minecraft:bone", "minecraft:bamboo", "minecraft:string"}) {
            inv.add(Launcher.stack(id, 1));
        }
        // Five items arrive after the reel. The string, noted as dropped, is not counted, and the
        // other four count one in each category.
        stats.noteDropped("minecraft:string");
        stats.tick(game.client);
        assertArrayEquals(new int[] {1, 1, 1, 1}, new int[] {stats.fish, stats.treasure, stats.junk, stats.other});

        // A later arrival still counts, with no new onReel.
        inv.add(Launcher.stack("minecraft:cod", 1));
        stats.tick(game.client);
        assertEquals(2, stats.fish);
    }

    @Test
    void perHourNeedsTenSecondsOfActivity() {
        SessionStats stats = new SessionStats();
        stats.fish = 1;
        // 199 active ticks give 0.0. The 200th, 10 seconds at 20 ticks per second, gives 1 fish ×
        // 3600 / 10 = 360 per hour.
        for (int i = 0; i < 199; i++) stats.tickActive();
        assertEquals(0.0, stats.perHour());
        stats.tickActive();
        assertEquals(360.0, stats.perHour());
    }
}
