package norbelia.autofisher.client.stats;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;

/**
 * Running statistics for the current fishing session, classified fish / treasure / junk. Fed three ways:
 *  • {@link #onReel} snapshots the inventory when a catch is reeled in.
 *  • {@link #tick} diffs the inventory for a short window after the reel.
 *  • {@link #noteDropped} registers drops shown on screen, so the
 *    inventory-diff path ignores those item ids for a while.
 */
@Environment(EnvType.CLIENT)
public class SessionStats {

    /** Catch categories. */
    @Environment(EnvType.CLIENT)
    public enum Category { FISH, TREASURE, JUNK, OTHER }

    /** Items that count as fish. */
    private static final Set<String> FISH = Set.of(
            "minecraft:cod", "minecraft:salmon", "minecraft:pufferfish",
            "minecraft:tropical_fish");

    /** Items that count as treasure. */
    private static final Set<String> TREASURE = Set.of(
            "minecraft:name_tag", "minecraft:saddle", "minecraft:nautilus_shell",
            "minecraft:enchanted_book", "minecraft:bow", "minecraft:fishing_rod");

    /** Items that count as junk. */
    private static final Set<String> JUNK = Set.of(
            "minecraft:lily_pad", "minecraft:bowl", "minecraft:leather",
            "minecraft:leather_boots", "minecraft:rotten_flesh", "minecraft:stick",
            "minecraft:string", "minecraft:potion", "minecraft:bone",
            "minecraft:ink_sac", "minecraft:tripwire_hook");

    /**
     * How many ticks after a reel the inventory is diffed for new items.
     */
    private static final int WINDOW_TICKS = 40; // ~2 seconds

    /**
     * Only tick adds to these counters, and only reset clears them.
     */
    public int fish;
    public int treasure;
    public int junk;
    public int other;

    /** Active fishing time this session, in ticks (20 = 1 second). */
    private long activeTicks;

    /**
     * Ticks left in the post-reel diff window. Zero or less means the window is closed.
     */
    private int windowLeft;
    private Map<String, Integer> snapshot = new HashMap<>();
    private final RecentDrops recentDrops = new RecentDrops();

    /** Classifies an item id. */
    public static Category classify(String itemId) {
        // Sets are checked in order, and an id found in none of them falls to OTHER.
        if (FISH.contains(itemId)) return Category.FISH;
        if (TREASURE.contains(itemId)) return Category.TREASURE;
        if (JUNK.contains(itemId)) return Category.JUNK;
        return Category.OTHER;
    }

    /** Total catches across every category. */
    public int total() {
        return this.fish + this.treasure + this.junk + this.other;
    }

    /** Active fishing time this session, in seconds (20 ticks = 1 second). */
    public long activeSeconds() {
        return this.activeTicks / 20;
    }

    /** Catches per hour, or 0 until 10 seconds of data exist. */
    public double perHour() {
        // One hour is 72,000 ticks. For example, 30 catches over 36,000 ticks gives 60 per hour.
        return this.activeTicks < 200 ? 0.0
                : total() * 72_000.0 / this.activeTicks;
    }

    public void reset() {
        // The snapshot and recent drops are kept. tick returns early until onReel replaces the
        // snapshot and reopens the window.
        this.fish = this.treasure = this.junk = this.other = 0;
        this.activeTicks = 0;
        this.windowLeft = 0;
    }

    /** Counts one active client tick and ages the recent-drop entries. */
    public void tickActive() {
        this.activeTicks++;
        this.recentDrops.tick();
    }

    /** Records a drop the moment its popup is shown, so the diff skips it. */
    public void noteDropped(String itemId) {
        this.recentDrops.note(itemId);
    }

    /** Call when a catch is reeled in: snapshot the inventory and open the window. */
    public void onReel(class_310 client) {
        // Taking the baseline at reel time means only items arriving after it are counted.
        this.snapshot = counts(client);
        this.windowLeft = WINDOW_TICKS;
    }

    /** Call each tick; diffs the inventory while the window is open. */
    public void tick(class_310 client) {
        // Each tick inside the window does a full inventory scan, so one reel costs at most 40
        // scans.
        if (this.windowLeft <= 0) return;
        this.windowLeft--;

        Map<String, Integer> now = counts(client);
        for (Map.Entry<String, Integer> e : now.entrySet()) {
            // Only increases count. A shrinking stack gives a negative gain and is ignored, and
            // ids absent from the new scan are never visited.
            int gained = e.getValue() - this.snapshot.getOrDefault(e.getKey(), 0);
            // Items recently shown as drops are skipped.
            if (gained > 0 && !this.recentDrops.isRecent(e.getKey())) {
                switch (classify(e.getKey())) {
                    case FISH -> this.fish += gained;
                    case TREASURE -> this.treasure += gained;
                    case JUNK -> this.junk += gained;
                    case OTHER -> this.other += gained;
                }
            }
        }
        // Rebasing every tick counts each added item once, even when a stack grows over several
        // ticks.
        this.snapshot = now;
    }

    /** Item-id -> total count across the main inventory and hotbar. */
    private static Map<String, Integer> counts(class_310 client) {
        Map<String, Integer> map = new HashMap<>();
        class_1661 inv = client.field_1724.method_31548();
        // Slots 0 to 35 are the hotbar and main inventory, so any other slots are not counted.
        for (int i = 0; i < 36; i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960()) {
                // Keys are registry ids as strings, matching the ids in the category sets. Stacks
                // of one item in several slots are summed.
                map.merge(class_7923.field_41178.method_10221(s.method_7909()).toString(),
                        s.method_7947(), Integer::sum);
            }
        }
        return map;
    }
}
