package norbelia.autofisher.client.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Version-by-version config upgrades.
 * <p>
 * The migrator works on the raw {@link JsonObject} so it can read fields that have since been
 * renamed or removed before the document is mapped onto the current {@link AutoFisherConfig}.
 */
@Environment(EnvType.CLIENT)
public final class ConfigMigrator {

    /**
     * Raise this when adding a step to migrate; files below it are backed up and rewritten on
     * load.
     */
    public static final int CURRENT_VERSION = 2;

    private ConfigMigrator() {}

    /** Item ids that the default loot rules drop. */
    public static final List<String> DEFAULT_JUNK_ITEMS = List.of(
            "minecraft:leather_boots",
            "minecraft:rotten_flesh",
            "minecraft:bowl",
            "minecraft:string",
            "minecraft:bone",
            "minecraft:ink_sac",
            "minecraft:tripwire_hook",
            "minecraft:water_bucket",
            "minecraft:lily_pad");

    /** Keep rules placed ahead of the drop rules in every list built from junk ids. */
    public static final List<String> DEFAULT_KEEP_RULES = List.of(
            "keep enchanted",
            "keep enchant:minecraft:mending",
            "keep minecraft:enchanted_book",
            "keep minecraft:name_tag",
            "keep minecraft:saddle",
            "keep minecraft:nautilus_shell");

    /** Builds a rule list from plain ids: safety keepers first, exact-item drops after. */
    public static List<String> rulesFromJunk(List<String> junkItems) {
        // Keep rules always come first, e.g. one junk id gives the six keep rules and then its
        // drop rule, seven in total.
        List<String> rules = new ArrayList<>(DEFAULT_KEEP_RULES);
        for (String id : junkItems) rules.add("drop " + id);
        return rules;
    }

    /** Reads the version without needing the rest of the document to be mappable. */
    public static int versionOf(JsonObject json) {
        // A missing or non-primitive version counts as 1; a non-numeric string still throws from
        // getAsInt.
        return json.has("configVersion") && json.get("configVersion").isJsonPrimitive()
                ? json.get("configVersion").getAsInt() : 1;
    }

    public static boolean needsMigration(JsonObject json) {
        return versionOf(json) < CURRENT_VERSION;
    }

    /**
     * Rewrites an older document in place to the current schema. Unknown/absent fields fall
     * through to the {@link AutoFisherConfig} field defaults when Gson deserialises, so only
     * renamed or removed fields need handling here.
     */
    public static JsonObject migrate(JsonObject json) {
        int version = versionOf(json);

        // Steps are separate ifs checked in order, so an old file passes through every later step.
        if (version < 2) {
            // v1 → v2: the flat junkItems list becomes drop rules.
            if (json.has("junkItems") && json.get("junkItems").isJsonArray()) {
                List<String> junk = new ArrayList<>();
                for (JsonElement el : json.getAsJsonArray("junkItems")) {
                    // Non-primitive entries are skipped rather than failing the whole migration.
                    if (el.isJsonPrimitive()) junk.add(el.getAsString());
                }
                JsonArray rules = new JsonArray();
                for (String r : rulesFromJunk(junk)) rules.add(r);
                // Only set when junkItems was an array; otherwise lootRules stays as written or
                // falls back to the field default.
                json.add("lootRules", rules);
            }
            // Removed even when it was malformed, so the old field never survives migration.
            json.remove("junkItems");
            // Bumped after the step so versionOf reports the new version from here on.
            json.addProperty("configVersion", 2);
        }

        return json;
    }
}
