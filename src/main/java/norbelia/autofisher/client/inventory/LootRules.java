package norbelia.autofisher.client.inventory;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import norbelia.autofisher.Autofisher;

/**
 * Keep/drop rules for caught loot, one per line: {@code keep|drop <target>}, where the target is
 * {@code enchanted}, {@code enchant:<enchantment id>} or an item id. The first matching rule
 * decides; a stack no rule matches is kept.
 */
@Environment(EnvType.CLIENT)
public final class LootRules {

    private static final String ENCHANT_PREFIX = "enchant:";

    @Environment(EnvType.CLIENT)
    public enum Action { KEEP, DROP }

    @Environment(EnvType.CLIENT)
    public record Rule(Action action, String target) {
        boolean matches(StackFacts facts) {
            // "enchanted" is tested first, so it is always a keyword, never an item id.
            if (target.equals("enchanted")) return !facts.enchantments.isEmpty();
            // Enchantment and item ids are compared as exact strings, case included.
            if (target.startsWith(ENCHANT_PREFIX)) return facts.enchantments.contains(target.substring(ENCHANT_PREFIX.length()));
            return facts.itemId.equals(target);
        }
    }

    private LootRules() {}

    /** Blank lines are skipped; lines of another form are skipped and logged. */
    public static List<Rule> parseAll(List<String> lines) {
        List<Rule> rules = new ArrayList<>();
        for (String line : lines) {
            if (line == null || line.isBlank()) continue;
            // Whitespace runs split the line, so " drop   minecraft:bowl " gives two parts. "Keep"
            // or "DROP" is skipped as another form.
            String[] parts = line.trim().split("\\s+");
            Action action = parts[0].equals("keep") ? Action.KEEP : parts[0].equals("drop") ? Action.DROP : null;
            // Lines with more or fewer than two parts are rejected, and so is "enchant:" with no
            // id.
            if (action == null || parts.length != 2 || parts[1].equals(ENCHANT_PREFIX)) {
                Autofisher.LOGGER.warn("[Auto Fisher] Skipping loot rule '{}'.", line);
                continue;
            }
            rules.add(new Rule(action, parts[1]));
        }
        return rules;
    }

    public static Action decide(List<Rule> rules, StackFacts facts) {
        for (Rule rule : rules) {
            if (rule.matches(facts)) return rule.action();
        }
        // An empty rule list therefore keeps everything.
        return Action.KEEP;
    }
}
