/*
 * Tests rod switching, the stop when no rod is usable, loot rule parsing and matching, junk
 * dropping and auto eating. start boots a new game into the test's folder and sets the damage of
 * the rod in slot 0, so a test can call it several times for separate scenarios. Tests then place
 * stacks in inv.slots, press the toggle key and tick. They check the slot in field_7545, the slot
 * contents and the player's bobber.
 */
package norbelia.autofisher.client.inventory;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import launcher.Launcher;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import norbelia.autofisher.client.config.AutoFisherConfig;
import norbelia.autofisher.client.config.ConfigMigrator;
import norbelia.autofisher.client.inventory.LootRules.Action;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InventoryTest {
    @TempDir
    Path dir;

    Launcher game;
    class_1661 inv;

    void start(int damageInHand) throws Exception {
        game = Launcher.boot(dir);
        game.join();
        inv = game.client.field_1724.method_31548();
        // join puts the rod in slot 0; this sets its damage.
        inv.slots[0].damage = damageInHand;
    }

    static class_1799 rod(int damage) {
        class_1799 rod = Launcher.stack("minecraft:fishing_rod", 1);
        rod.damage = damage;
        return rod;
    }

    @Test
    void wornRodIsSwappedForTheBest() throws Exception {
        // The rod in slot 0 at damage 60 is worn. The better damage 2 rod in slot 20, the first of
        // the two, is swapped into slot 0 and the worn one goes to slot 20, so the selection stays
        // at slot 0.
        start(60);
        inv.slots[3] = rod(30);
        inv.slots[20] = rod(2);
        inv.slots[21] = rod(2);
        game.press("key.auto-fisher.toggle");
        game.tick();
        assertEquals(0, inv.field_7545);
        assertEquals(2, inv.slots[0].damage);
        assertEquals(60, inv.slots[20].damage);
        assertNotNull(game.client.field_1724.field_7513);

        start(10);
        inv.slots[4] = rod(59);
        inv.slots[5] = rod(58);
        // With a stick in slot 0, a rod elsewhere is selected in place. A rod's 64 uses minus
        // damage 58 leave 6, so slot 5 is picked over slot 4 at damage 59.
        inv.slots[0] = Launcher.stack("minecraft:stick", 1);
        game.press("key.auto-fisher.toggle");
        game.tick();
        assertEquals(5, inv.field_7545, "6 uses left is enough, 5 is not");
    }

    @Test
    void noUsableRodStops() throws Exception {
        // Both paths end alike. With switching off, the fresh rod in slot 9 is ignored; with
        // switching on, slot 9's rod at damage 64 has no uses left. Either way the damage 59 rod
        // in hand is too worn, and fishing turns itself off with a message and casts nothing.
        for (boolean autoSwitch : new boolean[] {false, true}) {
            start(59);
            AutoFisherConfig.INSTANCE.autoSwitchRods = autoSwitch;
            inv.slots[9] = rod(autoSwitch ? 64 : 0);
            game.press("key.auto-fisher.toggle");
            game.tick();
            assertEquals("[Auto Fisher] No usable fishing rod found.", game.lastMessage());
            assertFalse(AutoFisherConfig.INSTANCE.enabled);
            assertNull(game.client.field_1724.field_7513);
        }
    }

    @Test
    void defaultRulesAndFirstMatch() {
        // The default junk list turned into rules keeps the enchanted book, the mending boots and
        // the name tag, and drops the bone.
        List<LootRules.Rule> rules = LootRules.parseAll(ConfigMigrator.rulesFromJunk(ConfigMigrator.DEFAULT_JUNK_ITEMS));
        class_1799 book = Launcher.stack("minecraft:enchanted_book", 1);
        book.enchantments.put("minecraft:luck_of_the_sea", 1);
        class_1799 boots = Launcher.stack("minecraft:leather_boots", 1);
        boots.enchantments.put("minecraft:mending", 1);
        assertEquals(Action.KEEP, LootRules.decide(rules, new StackFacts(book)));
        assertEquals(Action.KEEP, LootRules.decide(rules, new StackFacts(boots)));
        assertEquals(Action.KEEP, LootRules.decide(rules, new StackFacts(Launcher.stack("minecraft:name_tag", 1))));
        assertEquals(Action.DROP, LootRules.decide(rules, new StackFacts(Launcher.stack("minecraft:bone", 1))));

        // Only two of the five lines become rules, and the results show they are the trimmed
        // mending drop and keep enchanted. The first matching rule wins, so the mending boots are
        // dropped even though keep enchanted also matches them.
        rules = LootRules.parseAll(List.of("toss minecraft:bone", "drop", "", "  drop enchant:minecraft:mending ", "keep enchanted"));
        assertEquals(2, rules.size());
        assertEquals(Action.DROP, LootRules.decide(rules, new StackFacts(boots)));
        assertEquals(Action.KEEP, LootRules.decide(rules, new StackFacts(book)));
    }

    @Test
    void junkIsThrownOncePerScanButNeverTheSelectedRod() throws Exception {
        start(0);
        AutoFisherConfig cfg = AutoFisherConfig.INSTANCE;
        cfg.autoDropJunk = true;
        // With a scan every 5 ticks, one junk stack goes per scan: slot 2 on tick 5, slot 30 on
        // tick 10. The rod in slot 0 matches drop minecraft:fishing_rod but stays, as it is the
        // selected rod.
        cfg.dropScanInterval = 5;
        cfg.lootRules = List.of("drop minecraft:fishing_rod", "drop minecraft:bone");
        inv.slots[2] = Launcher.stack("minecraft:bone", 3);
        inv.slots[30] = Launcher.stack("minecraft:bone", 1);
        game.press("key.auto-fisher.toggle");
        game.tick(4);
        assertFalse(inv.slots[2].method_7960());
        game.tick();
        assertTrue(inv.slots[2].method_7960());
        assertFalse(inv.slots[30].method_7960());
        game.tick(5);
        assertTrue(inv.slots[30].method_7960());
        assertFalse(inv.slots[0].method_7960());
    }

    @Test
    void castWaitsForAMealAndGetsTheRodBack() throws Exception {
        start(0);
        AutoFisherConfig.INSTANCE.autoEat = true;
        // Food at 10 with bread in slot 4: on toggle the mod selects slot 4 and holds the key
        // tested by method_1434 instead of casting.
        game.client.field_1724.method_7344().foodLevel = 10;
        inv.slots[4] = Launcher.stack("minecraft:bread", 2);
        game.press("key.auto-fisher.toggle");
        game.tick();
        assertEquals(4, inv.field_7545);
        assertTrue(game.client.field_1690.field_1904.method_1434());
        // After 30 more ticks there is still no bobber. Within three more ticks method_6115 turns
        // false, slot 0 is selected again, the key is released, a cast is made, and food reaches
        // 10 + 5 = 15.
        game.tick(30);
        assertNull(game.client.field_1724.field_7513);
        assertTrue(game.tickUntil(3, () -> !game.client.field_1724.method_6115()));
        assertEquals(0, inv.field_7545);
        assertFalse(game.client.field_1690.field_1904.method_1434());
        assertNotNull(game.client.field_1724.field_7513);
        assertEquals(15, game.client.field_1724.method_7344().foodLevel);

        start(0);
        AutoFisherConfig.INSTANCE.autoEat = true;
        game.client.field_1724.method_7344().foodLevel = 10;
        inv.slots[4] = Launcher.stack("minecraft:bread", 2);
        game.press("key.auto-fisher.toggle");
        game.tick(5);
        // Pressing stop mid-meal must restore slot 0, release the key and end the item use.
        game.press("key.auto-fisher.stop");
        game.tick();
        assertEquals(0, inv.field_7545);
        assertFalse(game.client.field_1690.field_1904.method_1434());
        assertFalse(game.client.field_1724.method_6115());

        start(0);
        AutoFisherConfig.INSTANCE.autoEat = true;
        // Hungry but with no food in the inventory, the cast still goes ahead on the first tick.
        game.client.field_1724.method_7344().foodLevel = 10;
        game.press("key.auto-fisher.toggle");
        game.tick();
        assertNotNull(game.client.field_1724.field_7513, "no food: fishing goes on");
    }
}
