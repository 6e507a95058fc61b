/*
 * Holds the mod's settings in one shared instance, stores them as pretty-printed JSON in the
 * loader's config directory, and builds a ClothConfig screen whose entries write back into the
 * object that built it. load replaces INSTANCE either with the parsed file or with a fresh default
 * object that it saves at once. Screen edits reach the fields only through the save consumers,
 * after which the saving runnable writes the file. The min and max delay consumers adjust each
 * other so each pair ends ordered, with min no greater than max.
 */
package norbelia.autofisher.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import norbelia.autofisher.Autofisher;

/**
 * Configuration for the Auto Fisher mod.
 *
 * <p>Persisted as {@code config/autofisher_config.json} via Gson.
 *
 * <p>The ClothConfig GUI is built in {@link #buildConfigScreen(class_437)},
 * which is called by the Mod Menu integration.
 */
@Environment(EnvType.CLIENT)
public class AutoFisherConfig {

    /** Default junk item IDs. */
    private static final List<String> DEFAULT_JUNK_ITEMS = List.of(
            "minecraft:leather_boots",
            "minecraft:rotten_flesh",
            "minecraft:bowl",
            "minecraft:string",
            "minecraft:bone",
            "minecraft:ink_sac",
            "minecraft:tripwire_hook",
            "minecraft:water_bucket",
            "minecraft:lily_pad"
    );

    // ── Singleton ────────────────────────────────────────────────────────────
    public static AutoFisherConfig INSTANCE = new AutoFisherConfig();

    // ── Fields ───────────────────────────────────────────────────────────────
    public boolean      enabled       = false;
    /**
     * Ticks to wait AFTER detecting a bite before reeling in.
     * 0 (default) = reel immediately on the same tick the bite is detected.
     */
    public int          minReelDelay  = 0;
    /**
     * Upper bound of the random reel delay in ticks; AutoFishLogic raises it to min when it is
     * lower, so min 2 and max 5 give a uniform 2 to 5, and 0 with 0 reels on the bite tick.
     */
    public int          maxReelDelay  = 0;
    /**
     * Cast gap bounds are read the same way, so the defaults 20 and 45 give 20 + nextInt(26) ticks
     * between reel-in and the next cast.
     */
    public int          minCastDelay  = 20;
    public int          maxCastDelay  = 45;
    /**
     * When false, a worn or missing rod just stops casting; when true, a failed search turns
     * enabled off and saves the file.
     */
    public boolean      autoSwitchRods = true;
    /**
     * Gates the junk scan that runs every 20 ticks.
     */
    public boolean      autoDropJunk   = false;
    /**
     * Entries are compared with the item's registry id as text, so they need the namespaced form;
     * copying keeps the immutable default list out of the mutable field.
     */
    public List<String> junkItems      = new ArrayList<>(DEFAULT_JUNK_ITEMS);

    // ── Persistence ──────────────────────────────────────────────────────────
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir().resolve("autofisher_config.json");

    /**
     * Gson writes every non-static, non-transient field, so all the public fields above end up in
     * the file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Load config from disk, or write defaults if the file doesn't exist yet. */
    public static AutoFisherConfig load() {
        // A missing file skips parsing and falls through to writing defaults.
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                // Gson returns null for an empty file, which also falls through to the defaults.
                AutoFisherConfig loaded = GSON.fromJson(reader, AutoFisherConfig.class);
                if (loaded != null) {
                    // Gson may leave the list null for old/minimal configs
                    if (loaded.junkItems == null) {
                        loaded.junkItems = new ArrayList<>(DEFAULT_JUNK_ITEMS);
                    } else {
                        // Copy into a fresh mutable list
                        loaded.junkItems = new ArrayList<>(loaded.junkItems);
                    }
                    // Replaces the shared instance; a screen built from the old object would keep
                    // editing and saving that one instead.
                    INSTANCE = loaded;
                    return INSTANCE;
                }
            } catch (Exception e) {
                // Parse and read errors both land here, and the default save below then overwrites
                // the unreadable file.
                Autofisher.LOGGER.error("[Auto Fisher] Failed to read config – using defaults.", e);
            }
        }
        // First run (or unreadable file) → create the file with defaults
        INSTANCE = new AutoFisherConfig();
        // Writes the defaults so the file exists on the next load.
        INSTANCE.save();
        return INSTANCE;
    }

    /** Persist the current config to disk. */
    public void save() {
        // The writer creates or truncates the file; on failure the in-memory values stay as they
        // are.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            // Errors are only logged, so callers such as the GUI saving runnable and the
            // rod-search disable path never see an exception.
            Autofisher.LOGGER.error("[Auto Fisher] Failed to save config.", e);
        }
    }

    // ── ClothConfig screen ───────────────────────────────────────────────────

    /**
     * Build and return the ClothConfig settings screen.
     *
     * <p>Changes made in the GUI are applied to this config and saved to
     * disk when the screen saves.</p>
     */
    public class_437 buildConfigScreen(class_437 parent) {
        // The max sliders start here; a max left as shown keeps what its min handler set.
        int shownMaxReel = this.maxReelDelay;
        // Kept for the same check on the cast maximum.
        int shownMaxCast = this.maxCastDelay;
        // The saving runnable is bound to this object, not to whatever INSTANCE holds later.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("Auto Fisher Settings"))
                .setSavingRunnable(this::save);

        // One entry builder is shared by every category below.
        ConfigEntryBuilder e = builder.entryBuilder();

        // ── General ──────────────────────────────────────────────
        ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43470("General"));

        // Turning this off makes AutoFishLogic reset to IDLE on its next tick.
        general.addEntry(
                e.startBooleanToggle(class_2561.method_43470("Enable Auto Fisher"), this.enabled)
                        .setDefaultValue(false)
                        .setTooltip(class_2561.method_43470("Master switch – disabling pauses all automation."))
                        .setSaveConsumer(v -> this.enabled = v)
                        .build()
        );

        // ── Timing ───────────────────────────────────────────────
        ConfigCategory timing = builder.getOrCreateCategory(class_2561.method_43470("Timing"));

        // Slider range 0 to 100 ticks limits what the GUI can set; values from the file are not
        // clamped.
        timing.addEntry(
                e.startIntSlider(class_2561.method_43470("Min Reel Delay (ticks)"), this.minReelDelay, 0, 100)
                        .setDefaultValue(0)
                        .setTooltip(class_2561.method_43470(
                                "Minimum ticks to wait after a bite before reeling in.\n" +
                                "0 = reel on the exact tick the bite is detected (never misses).\n" +
                                "Raise only if you want an artificial reaction-time delay."
                        ))
                        .setSaveConsumer(v -> {
                            // Runs before the max consumer, so a min raised above max drags max up
                            // with it.
                            this.minReelDelay = v;
                            // Example: min set to 40 with max 10 leaves both at 40.
                            if (this.minReelDelay > this.maxReelDelay) this.maxReelDelay = this.minReelDelay;
                        })
                        .build()
        );

        // Its consumer depends on the min consumer having already run.
        timing.addEntry(
                e.startIntSlider(class_2561.method_43470("Max Reel Delay (ticks)"), this.maxReelDelay, 0, 100)
                        .setDefaultValue(0)
                        .setTooltip(class_2561.method_43470(
                                "Maximum ticks to wait after a bite before reeling in.\n" +
                                "0 = instant reel (same tick as bite detection, never misses).\n" +
                                "Must be ≥ Min Reel Delay.  Vanilla bite window ≈ 30–80 ticks."
                        ))
                        .setSaveConsumer(v -> {
                            // Skipping an unchanged max keeps the value the min consumer set: max
                            // shown 10, min raised to 40, min consumer sets max to 40, and this
                            // consumer gets 10, returns, and max stays 40.
                            if (v == shownMaxReel) return;
                            this.maxReelDelay = v;
                            // A max moved below min pulls min down, so the pair still ends
                            // ordered: max changed to 30 after min became 50 leaves both at 30.
                            if (this.maxReelDelay < this.minReelDelay) this.minReelDelay = this.maxReelDelay;
                        })
                        .build()
        );

        // Same pairing as the reel delays, applied to the gap before recasting.
        timing.addEntry(
                e.startIntSlider(class_2561.method_43470("Min Cast Delay (ticks)"), this.minCastDelay, 0, 100)
                        .setDefaultValue(20)
                        .setTooltip(class_2561.method_43470(
                                "Minimum ticks to wait after reeling in before casting again.\n" +
                                "20 ticks = 1 s – feels like the player just collected loot."
                        ))
                        .setSaveConsumer(v -> {
                            // Raising min above max drags max up with it.
                            this.minCastDelay = v;
                            if (this.minCastDelay > this.maxCastDelay) this.maxCastDelay = this.minCastDelay;
                        })
                        .build()
        );

        // Default 45 matches the field's initial value.
        timing.addEntry(
                e.startIntSlider(class_2561.method_43470("Max Cast Delay (ticks)"), this.maxCastDelay, 0, 100)
                        .setDefaultValue(45)
                        .setTooltip(class_2561.method_43470(
                                "Maximum ticks to wait after reeling in before casting again.\n" +
                                "45 ticks ≈ 2.25 s – the random spread here is where timing\n" +
                                "randomness now lives (reel is instant, cast delay varies)."
                        ))
                        .setSaveConsumer(v -> {
                            // An unchanged max is skipped so it keeps what the min consumer set.
                            if (v == shownMaxCast) return;
                            this.maxCastDelay = v;
                            // A lowered max pulls min down to match.
                            if (this.maxCastDelay < this.minCastDelay) this.minCastDelay = this.maxCastDelay;
                        })
                        .build()
        );

        // ── Inventory ────────────────────────────────────────────
        ConfigCategory inventory = builder.getOrCreateCategory(class_2561.method_43470("Inventory"));

        // The tooltip's five or fewer matches AutoFishLogic, which rejects rods with fewer than
        // six uses left.
        inventory.addEntry(
                e.startBooleanToggle(class_2561.method_43470("Auto-Switch Rods"), this.autoSwitchRods)
                        .setDefaultValue(true)
                        .setTooltip(class_2561.method_43470(
                                "Automatically equip a new fishing rod from your inventory\n" +
                                "when the current rod has ≤5 durability remaining."
                        ))
                        .setSaveConsumer(v -> this.autoSwitchRods = v)
                        .build()
        );

        // Only the flag is stored here; the scan itself runs in AutoFishLogic.
        inventory.addEntry(
                e.startBooleanToggle(class_2561.method_43470("Auto-Drop Junk"), this.autoDropJunk)
                        .setDefaultValue(false)
                        .setTooltip(class_2561.method_43470(
                                "Throw junk items (see list below) out of your inventory automatically."
                        ))
                        .setSaveConsumer(v -> this.autoDropJunk = v)
                        .build()
        );

        // The consumer copies the edited list into a fresh ArrayList, so the field stays mutable
        // whatever list the GUI returns.
        inventory.addEntry(
                e.startStrList(class_2561.method_43470("Junk Item Filter"), this.junkItems)
                        .setDefaultValue(AutoFisherConfig.DEFAULT_JUNK_ITEMS)
                        .setTooltip(class_2561.method_43470(
                                "Registry IDs of items to auto-discard (e.g. minecraft:rotten_flesh).\n" +
                                "One ID per line. Only used when Auto-Drop Junk is enabled."
                        ))
                        .setSaveConsumer(v -> this.junkItems = new ArrayList<>(v))
                        .build()
        );

        // The returned screen goes back to the parent screen when closed.
        return builder.build();
    }
}
