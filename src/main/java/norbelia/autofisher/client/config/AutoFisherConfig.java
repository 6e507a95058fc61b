/*
 * Holds all settings in one mutable static INSTANCE, which is saved as pretty-printed JSON in the
 * Fabric config directory. Named profiles are stored as separate files in a sibling directory. The
 * main file, profile loads and imports all go through parse, which migrates the raw JSON to the
 * current schema before Gson maps it; sanitize then replaces nulls and clamps numbers. load must
 * run before anything reads INSTANCE, and both load and loadProfile swap in a new object. The
 * enabled flag is transient, so it is never written to the main file, profiles or exports.
 */
package norbelia.autofisher.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import norbelia.autofisher.Autofisher;

@Environment(EnvType.CLIENT)
public class AutoFisherConfig {

    /**
     * Replaced wholesale by load and loadProfile rather than mutated, so a reference held by a
     * caller goes stale after those calls.
     */
    public static AutoFisherConfig INSTANCE = new AutoFisherConfig();

    // Transient, so never written to disk – only held in memory for the current session.
    public transient boolean enabled = false;

    /** Schema version, used to migrate files written by older versions. see {@link ConfigMigrator}. */
    public int configVersion = ConfigMigrator.CURRENT_VERSION;

    /** Name of the loaded profile, or "" when the config file itself is active. */
    public String activeProfile = "";

    // ── Timing ───────────────────────────────────────────────────────────────
    public int minReelDelay = 0;
    /**
     * sanitize raises each max delay to at least its min, so a max written below its min ends up
     * equal to the min.
     */
    public int maxReelDelay = 0;
    public int minCastDelay = 20;
    public int maxCastDelay = 45;
    public int biteTimeoutSeconds = 45;
    public boolean fallbackDetection = false;

    // ── Smart pauses ─────────────────────────────────────────────────────────
    public boolean stopOnLowHealth = true;
    public int lowHealthThreshold = 6;
    public boolean stopOnDamage = true;
    public boolean stopOnHostile = true;
    public int hostileRadius = 8;

    // ── Session pauses ───────────────────────────────────────────────────────
    public boolean stopOnFullInventory = true;
    public int noBiteMinutes = 5;
    public boolean warnPoorSpot = true;
    public boolean pauseInThunder = false;
    public boolean pauseAtNight = false;

    // ── Rod management ───────────────────────────────────────────────────────
    public boolean autoSwitchRods = true;
    public int minRodDurability = 6;

    // ── Inventory management ─────────────────────────────────────────────────
    public boolean autoDropJunk = false;
    public int dropScanInterval = 20;
    public int dropStacksPerScan = 1;
    /**
     * Each new instance gets its own list: the six default keep rules followed by one drop rule
     * per default junk id, 15 entries in all.
     */
    public List<String> lootRules = ConfigMigrator.rulesFromJunk(ConfigMigrator.DEFAULT_JUNK_ITEMS);

    // ── Auto-eat ─────────────────────────────────────────────────────────────
    public boolean autoEat = false;
    public int eatBelowFood = 14;
    public List<String> foodItems = new ArrayList<>(List.of(
            "minecraft:cooked_beef", "minecraft:cooked_porkchop", "minecraft:cooked_mutton",
            "minecraft:cooked_chicken", "minecraft:cooked_cod", "minecraft:cooked_salmon",
            "minecraft:cooked_rabbit", "minecraft:baked_potato", "minecraft:bread",
            "minecraft:golden_carrot", "minecraft:carrot", "minecraft:apple", "minecraft:pumpkin_pie"));

    // ── HUD ──────────────────────────────────────────────────────────────────
    public boolean hudEnabled = true;
    public int hudX = 6;
    public int hudY = 6;

    /**
     * Shared by save, profile writes and exports, so every file the mod writes uses the same
     * pretty-printed layout.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("autofisher_config.json");
    }

    public static Path profileDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("autofisher_profiles");
    }

    // ── Parsing & validation ─────────────────────────────────────────────────

    /** Parses, migrates and coerces a config document. Throws on anything unusable. */
    static AutoFisherConfig parse(String json) throws JsonParseException {
        // A document that is valid JSON but not an object, such as an array, throws here; every
        // caller catches this as a general Exception.
        JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
        // Mutates obj in place, so fields from older versions are already renamed when Gson maps
        // it below.
        ConfigMigrator.migrate(obj);
        AutoFisherConfig loaded = GSON.fromJson(obj, AutoFisherConfig.class);
        if (loaded == null) throw new JsonParseException("Empty config");
        loaded.sanitize();
        return loaded;
    }

    /** Coerces hand-edited (and older) files into something the rest of the mod can rely on. */
    void sanitize() {
        // A field written as an explicit JSON null overrides the field initializer, so the two
        // lists and the profile name are restored here.
        if (lootRules == null) lootRules = ConfigMigrator.rulesFromJunk(ConfigMigrator.DEFAULT_JUNK_ITEMS);
        if (foodItems == null) foodItems = new AutoFisherConfig().foodItems;
        if (activeProfile == null) activeProfile = "";

        // The lists are copied into fresh ArrayLists so no list instance is shared with the
        // defaults or with another config object.
        lootRules = new ArrayList<>(lootRules);
        foodItems = new ArrayList<>(foodItems);

        // Each min is clamped before its max is compared with it. Example: min -5 and max -2
        // become 0 and 0; min 30 and max 10 become 30 and 30.
        minReelDelay = Math.max(0, minReelDelay);
        maxReelDelay = Math.max(minReelDelay, maxReelDelay);
        minCastDelay = Math.max(0, minCastDelay);
        maxCastDelay = Math.max(minCastDelay, maxCastDelay);
        biteTimeoutSeconds = Math.max(5, biteTimeoutSeconds);
        hostileRadius = Math.max(1, hostileRadius);
        dropScanInterval = Math.max(5, dropScanInterval);
        dropStacksPerScan = Math.max(1, dropStacksPerScan);
        minRodDurability = Math.max(1, minRodDurability);
        // Clamps the value to the range 1 to 19. For example, 25 becomes 19 and 0 becomes 1.
        eatBelowFood = Math.max(1, Math.min(19, eatBelowFood));

        // Any stored version, including one higher than CURRENT_VERSION, is overwritten here, so
        // the next save writes the current number.
        configVersion = ConfigMigrator.CURRENT_VERSION;
    }

    // ── Main config ──────────────────────────────────────────────────────────

    public static AutoFisherConfig load() {
        Path path = configPath();
        if (Files.exists(path)) {
            try {
                String text = Files.readString(path, StandardCharsets.UTF_8);
                // The text is parsed separately here because parse migrates its own copy, and
                // configVersion would already read as current afterwards. The old number is needed
                // for the backup name.
                JsonObject raw = JsonParser.parseString(text).getAsJsonObject();
                boolean migrated = ConfigMigrator.needsMigration(raw);
                int oldVersion = ConfigMigrator.versionOf(raw);

                INSTANCE = parse(text);

                // The copy must come before save, or the backup would hold the migrated content.
                // Example: a version 1 file is backed up as autofisher_config.v1.bak.json,
                // replacing any earlier backup with that name.
                if (migrated) {
                    // Keep the old file so a bad migration is recoverable.
                    Files.copy(path, path.resolveSibling(
                            "autofisher_config.v" + oldVersion + ".bak.json"),
                            StandardCopyOption.REPLACE_EXISTING);
                    INSTANCE.save();
                    Autofisher.LOGGER.info("[Auto Fisher] Migrated config from version {}.", oldVersion);
                }
                return INSTANCE;
            } catch (Exception e) {
                Autofisher.LOGGER.error("[Auto Fisher] Config unreadable – moving it aside and using defaults.", e);
                try {
                    // The millisecond timestamp keeps repeated failures from colliding. If the
                    // move fails, the save below overwrites the unreadable file.
                    Files.move(path, path.resolveSibling(
                            "autofisher_config.corrupt-" + System.currentTimeMillis() + ".json"));
                } catch (IOException moveError) {
                    Autofisher.LOGGER.error("[Auto Fisher] Could not back up the unreadable config.", moveError);
                }
            }
        }
        // Reached when no file exists or it could not be used; writing the defaults leaves a
        // readable file for the next start.
        INSTANCE = new AutoFisherConfig();
        INSTANCE.save();
        return INSTANCE;
    }

    public void save() {
        try {
            // Write errors are only logged, and callers get no signal that the file is out of
            // date.
            Files.writeString(configPath(), GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Autofisher.LOGGER.error("[Auto Fisher] Failed to save config.", e);
        }
    }

    // ── Profiles ─────────────────────────────────────────────────────────────

    public static List<String> profileNames() {
        return Profiles.list(profileDir());
    }

    /** Snapshots the current settings under a new profile name and makes it active. */
    public boolean saveProfile(String name) {
        String clean = Profiles.sanitize(name);
        // Returns false without changing activeProfile when the cleaned name is empty.
        if (clean.isEmpty()) return false;
        // Set before serialising, so the profile file records its own name. The main config file
        // only picks up the change on a later save.
        activeProfile = clean;
        try {
            Profiles.write(profileDir(), clean, GSON.toJson(this));
            return true;
        } catch (IOException e) {
            Autofisher.LOGGER.error("[Auto Fisher] Failed to save profile {}.", clean, e);
            return false;
        }
    }

    /** Replaces the live settings with a profile's, keeping the session-only enabled flag. */
    public static boolean loadProfile(String name) {
        String clean = Profiles.sanitize(name);
        try {
            AutoFisherConfig loaded = parse(Profiles.read(profileDir(), clean));
            // enabled is transient, so parse always leaves it false. Copying it keeps a running
            // session running across a profile switch.
            loaded.enabled = INSTANCE.enabled;
            loaded.activeProfile = clean;
            INSTANCE = loaded;
            // Writing the profile into the main file makes it the settings that load picks up on
            // the next start.
            INSTANCE.save();
            return true;
        } catch (Exception e) {
            Autofisher.LOGGER.error("[Auto Fisher] Failed to load profile {}.", clean, e);
            return false;
        }
    }

    public static boolean deleteProfile(String name) {
        return Profiles.delete(profileDir(), name);
    }

    /** Hotkey cycle through the profile names; returns the name now active, or "" if none was loaded. */
    public static String cycleProfile() {
        String next = Profiles.next(profileNames(), INSTANCE.activeProfile);
        // With no next name, returns "" without loading anything; a failed load also yields "", so
        // the caller cannot tell the two apart.
        return (next.isEmpty() || loadProfile(next)) ? next : "";
    }

    /** Writes the current settings to an arbitrary file, e.g. to share a setup. */
    public boolean exportTo(Path target) {
        try {
            // The export includes activeProfile and configVersion but not enabled, which is
            // transient.
            Files.writeString(target, GSON.toJson(this), StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            Autofisher.LOGGER.error("[Auto Fisher] Failed to export to {}.", target, e);
            return false;
        }
    }

    /** Imports a shared file into the profile directory and returns its name, or "" on failure. */
    public static String importProfile(Path source) {
        // The parsed object is discarded and the source file is copied as it is, so migration and
        // sanitizing happen again only when the profile is loaded.
        try {
            // Validate before copying so garbage never lands in the profile list.
            parse(Files.readString(source, StandardCharsets.UTF_8));
            return Profiles.importFile(profileDir(), source);
        } catch (Exception e) {
            Autofisher.LOGGER.error("[Auto Fisher] Failed to import {}.", source, e);
            return "";
        }
    }
}
