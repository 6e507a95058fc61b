/*
 * Builds a Cloth Config screen whose entries start from the live AutoFisherConfig.INSTANCE and
 * whose save consumers write straight back into it. A freshly constructed AutoFisherConfig
 * supplies each entry's reset default. Small helpers wrap one Cloth entry kind each: toggle, 0-100
 * slider, free int field, string list, or blank text field. The helpers group entries into named
 * categories. The five Profiles text fields write into a local array instead of the config. The
 * saving runnable sanitizes and writes the config, then reads that array to perform profile
 * actions and reports each outcome in chat.
 */
package norbelia.autofisher.client.config;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import norbelia.autofisher.client.compat.McCompat;

/** The Cloth Config settings screen, opened by the settings hotkey and Mod Menu. */
@Environment(EnvType.CLIENT)
public final class ConfigScreen {

    /**
     * Only static members are used, so no instance is ever made.
     */
    private ConfigScreen() {}

    /** Edits the settings live when it opens; saving sanitizes and writes them, then runs the profile actions. */
    public static class_437 build(class_437 parent) {
        // Every entry below reads its starting value from this shared instance. Its save consumer
        // assigns the same field, so other code reading INSTANCE sees the edits once Cloth saves.
        AutoFisherConfig cfg = AutoFisherConfig.INSTANCE;
        // A throwaway instance used only for its field values, which become each entry's
        // reset-to-default value.
        AutoFisherConfig d = new AutoFisherConfig();
        // Save as, load, delete, export to, import from: filled by the Profiles fields on save.
        String[] profileInput = {"", "", "", "", ""};

        // The parent screen is the one Cloth returns to when this screen closes.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("Auto Fisher Settings"))
                .setSavingRunnable(() -> {
                    // Sanitizing before save means the file on disk holds the corrected values
                    // rather than whatever was typed.
                    cfg.sanitize();
                    cfg.save();
                    // Runs after the settings are sanitized and written, so a profile saved from
                    // this screen captures the same values that were just stored.
                    runProfileActions(profileInput);
                });
        // One entry builder is shared by every helper call below.
        ConfigEntryBuilder e = builder.entryBuilder();

        ConfigCategory timing = category(builder, "Timing");
        // Sliders are capped at 0-100 by the slider helper, so a reel or cast delay can be set to
        // at most 100 ticks (5 s at 20 ticks per second) here.
        slider(timing, e, "Min reel delay (ticks)", "Ticks to wait after a bite before reeling in; 0 reels on the same tick.",
                cfg.minReelDelay, d.minReelDelay, v -> cfg.minReelDelay = v);
        slider(timing, e, "Max reel delay (ticks)", "Most ticks to wait after a bite; raised to the minimum if lower.",
                cfg.maxReelDelay, d.maxReelDelay, v -> cfg.maxReelDelay = v);
        slider(timing, e, "Min cast delay (ticks)", "Ticks to wait after reeling in before casting again (20 = 1 s).",
                cfg.minCastDelay, d.minCastDelay, v -> cfg.minCastDelay = v);
        slider(timing, e, "Max cast delay (ticks)", "Most ticks to wait before casting again; raised to the minimum if lower.",
                cfg.maxCastDelay, d.maxCastDelay, v -> cfg.maxCastDelay = v);
        // The number helper sets no bounds, so any int typed here is assigned to the field on save
        // and left to sanitize.
        number(timing, e, "Bite timeout (seconds)", "Reel in and recast when no fish bites for this long (at least 5).",
                cfg.biteTimeoutSeconds, d.biteTimeoutSeconds, v -> cfg.biteTimeoutSeconds = v);
        toggle(timing, e, "Fallback detection", "Also count a dip or a sudden pull of the bobber as a bite.",
                cfg.fallbackDetection, d.fallbackDetection, v -> cfg.fallbackDetection = v);

        ConfigCategory smart = category(builder, "Smart pauses");
        toggle(smart, e, "Stop on low health", "Stop when health falls to the threshold.",
                cfg.stopOnLowHealth, d.stopOnLowHealth, v -> cfg.stopOnLowHealth = v);
        number(smart, e, "Low health threshold", "Health (in half hearts) at or below which fishing stops.",
                cfg.lowHealthThreshold, d.lowHealthThreshold, v -> cfg.lowHealthThreshold = v);
        toggle(smart, e, "Stop on damage", "Stop as soon as you take damage.",
                cfg.stopOnDamage, d.stopOnDamage, v -> cfg.stopOnDamage = v);
        toggle(smart, e, "Stop on hostile mob", "Stop when a hostile mob comes within the radius.",
                cfg.stopOnHostile, d.stopOnHostile, v -> cfg.stopOnHostile = v);
        number(smart, e, "Hostile radius (blocks)", "How close a hostile mob may come.",
                cfg.hostileRadius, d.hostileRadius, v -> cfg.hostileRadius = v);

        ConfigCategory session = category(builder, "Session pauses");
        toggle(session, e, "Stop on full inventory", "Stop when no inventory slot is free.",
                cfg.stopOnFullInventory, d.stopOnFullInventory, v -> cfg.stopOnFullInventory = v);
        number(session, e, "No-bite stop (minutes)", "Stop after this long in the water without a bite; 0 never stops.",
                cfg.noBiteMinutes, d.noBiteMinutes, v -> cfg.noBiteMinutes = v);
        toggle(session, e, "Warn about poor spots", "Warn once a session when the bobber is not in open water.",
                cfg.warnPoorSpot, d.warnPoorSpot, v -> cfg.warnPoorSpot = v);
        toggle(session, e, "Pause in thunder", "Reel in and wait while a thunderstorm lasts.",
                cfg.pauseInThunder, d.pauseInThunder, v -> cfg.pauseInThunder = v);
        toggle(session, e, "Pause at night", "Reel in and wait until morning.",
                cfg.pauseAtNight, d.pauseAtNight, v -> cfg.pauseAtNight = v);

        ConfigCategory rods = category(builder, "Rod management");
        toggle(rods, e, "Auto-switch rods", "Equip the best rod from the inventory when the one in hand is worn out.",
                cfg.autoSwitchRods, d.autoSwitchRods, v -> cfg.autoSwitchRods = v);
        number(rods, e, "Minimum rod durability", "A rod with fewer uses left is not cast.",
                cfg.minRodDurability, d.minRodDurability, v -> cfg.minRodDurability = v);

        ConfigCategory inventory = category(builder, "Inventory management");
        toggle(inventory, e, "Drop loot by rules", "Throw out stacks that the loot rules drop.",
                cfg.autoDropJunk, d.autoDropJunk, v -> cfg.autoDropJunk = v);
        number(inventory, e, "Drop scan interval (ticks)", "How often the inventory is scanned for loot to drop.",
                cfg.dropScanInterval, d.dropScanInterval, v -> cfg.dropScanInterval = v);
        number(inventory, e, "Stacks dropped per scan", "Most stacks thrown out by one scan.",
                cfg.dropStacksPerScan, d.dropStacksPerScan, v -> cfg.dropStacksPerScan = v);
        // Each list element is one rule line as LootRules.parseAll reads it. A malformed line is
        // not rejected here; the parser skips it with a warning.
        list(inventory, e, "Loot rules", "One rule a line: keep|drop enchanted, keep|drop enchant:<id>, or keep|drop <item id>.\n"
                + "The first rule that matches decides; no match keeps.", cfg.lootRules, d.lootRules, v -> cfg.lootRules = v);

        ConfigCategory eating = category(builder, "Auto-eat");
        toggle(eating, e, "Auto-eat", "Eat food from the hotbar before a cast when hungry.",
                cfg.autoEat, d.autoEat, v -> cfg.autoEat = v);
        number(eating, e, "Eat below food level", "Eat when the food level is under this (1-19).",
                cfg.eatBelowFood, d.eatBelowFood, v -> cfg.eatBelowFood = v);
        // AutoEat compares these strings to each hotbar item's registry id, so an entry must match
        // it exactly, e.g. minecraft:bread.
        list(eating, e, "Food items", "Item ids that may be eaten, e.g. minecraft:bread.",
                cfg.foodItems, d.foodItems, v -> cfg.foodItems = v);

        ConfigCategory hud = category(builder, "HUD");
        toggle(hud, e, "Show HUD", "Show the status and catches on screen.",
                cfg.hudEnabled, d.hudEnabled, v -> cfg.hudEnabled = v);
        number(hud, e, "HUD x", "Left edge of the HUD, in pixels.", cfg.hudX, d.hudX, v -> cfg.hudX = v);
        number(hud, e, "HUD y", "Top edge of the HUD, in pixels.", cfg.hudY, d.hudY, v -> cfg.hudY = v);

        ConfigCategory profiles = category(builder, "Profiles");
        // Profile names are read once when the screen is built, so the Load tooltip does not
        // change while the screen stays open.
        List<String> saved = AutoFisherConfig.profileNames();
        // These fields always start empty and have no default. Slots 0-4 of profileInput are in
        // the order runProfileActions reads them.
        text(profiles, e, "Save as profile", "Saves these settings under the name.", v -> profileInput[0] = v);
        text(profiles, e, "Load profile", "Saved profiles: " + (saved.isEmpty() ? "none" : String.join(", ", saved)),
                v -> profileInput[1] = v);
        text(profiles, e, "Delete profile", "Deletes the profile of that name.", v -> profileInput[2] = v);
        text(profiles, e, "Export to file", "Writes these settings to the file at this path.", v -> profileInput[3] = v);
        text(profiles, e, "Import from file", "Adds the settings file at this path as a profile.", v -> profileInput[4] = v);

        return builder.build();
    }

    /**
     * Each non-blank slot triggers its action in a fixed order: save, load, delete, export, then
     * import. Filling both Save as and Delete with the name "a" therefore saves "a" and then
     * deletes it. Profile names are passed as typed, while file paths are trimmed first.
     */
    private static void runProfileActions(String[] in) {
        class_310 client = class_310.method_1551();
        // The messages repeat the raw input, not the trimmed or sanitized form.
        if (!in[0].isBlank())
            report(client, AutoFisherConfig.INSTANCE.saveProfile(in[0]), "Saved profile " + in[0] + ".", "Could not save profile " + in[0] + ".");
        if (!in[1].isBlank())
            report(client, AutoFisherConfig.loadProfile(in[1]), "Loaded profile " + in[1] + ".", "Could not load profile " + in[1] + ".");
        if (!in[2].isBlank())
            report(client, AutoFisherConfig.deleteProfile(in[2]), "Deleted profile " + in[2] + ".", "No profile " + in[2] + ".");
        if (!in[3].isBlank())
            report(client, AutoFisherConfig.INSTANCE.exportTo(Path.of(in[3].trim())), "Exported to " + in[3] + ".", "Could not export to " + in[3] + ".");
        if (!in[4].isBlank()) {
            // importProfile signals failure with an empty name, which the next line turns into the
            // failure message.
            String name = AutoFisherConfig.importProfile(Path.of(in[4].trim()));
            report(client, !name.isEmpty(), "Imported profile " + name + ".", "Could not import " + in[4] + ".");
        }
    }

    private static void report(class_310 client, boolean ok, String done, String failed) {
        // Both the text and the formatting constant are chosen by the same flag, so a message
        // always carries the style that matches its outcome.
        McCompat.message(client, ok ? done : failed, ok ? class_124.field_1060 : class_124.field_1061);
    }

    private static ConfigCategory category(ConfigBuilder builder, String name) {
        // getOrCreateCategory returns the existing tab for a title already used, so a repeated
        // name adds to that tab instead of making a new one.
        return builder.getOrCreateCategory(class_2561.method_43470(name));
    }

    private static void toggle(ConfigCategory category, ConfigEntryBuilder e, String name, String tooltip,
            boolean value, boolean def, Consumer<Boolean> save) {
        category.addEntry(e.startBooleanToggle(class_2561.method_43470(name), value).setDefaultValue(def)
                .setTooltip(class_2561.method_43470(tooltip)).setSaveConsumer(save).build());
    }

    private static void slider(ConfigCategory category, ConfigEntryBuilder e, String name, String tooltip,
            int value, int def, Consumer<Integer> save) {
        // The 0-100 range is fixed here for every slider, whatever the field's default.
        category.addEntry(e.startIntSlider(class_2561.method_43470(name), value, 0, 100).setDefaultValue(def)
                .setTooltip(class_2561.method_43470(tooltip)).setSaveConsumer(save).build());
    }

    private static void number(ConfigCategory category, ConfigEntryBuilder e, String name, String tooltip,
            int value, int def, Consumer<Integer> save) {
        // Unlike the slider, this field has no minimum or maximum.
        category.addEntry(e.startIntField(class_2561.method_43470(name), value).setDefaultValue(def)
                .setTooltip(class_2561.method_43470(tooltip)).setSaveConsumer(save).build());
    }

    private static void list(ConfigCategory category, ConfigEntryBuilder e, String name, String tooltip,
            List<String> value, List<String> def, Consumer<List<String>> save) {
        // The entry edits a list of strings, and the consumer receives the whole edited list on
        // save.
        category.addEntry(e.startStrList(class_2561.method_43470(name), value).setDefaultValue(def)
                .setTooltip(class_2561.method_43470(tooltip)).setSaveConsumer(save).build());
    }

    private static void text(ConfigCategory category, ConfigEntryBuilder e, String name, String tooltip,
            Consumer<String> save) {
        // With no default value set, these fields offer no reset. The consumer receives the typed
        // text, which may be blank.
        category.addEntry(e.startStrField(class_2561.method_43470(name), "").setTooltip(class_2561.method_43470(tooltip))
                .setSaveConsumer(save).build());
    }
}
