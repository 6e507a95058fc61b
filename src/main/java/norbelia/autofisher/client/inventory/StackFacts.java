package norbelia.autofisher.client.inventory;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/** What the loot rules look at in a stack: its item id and its enchantment ids. */
@Environment(EnvType.CLIENT)
public final class StackFacts {

    public final String itemId;
    /** An enchanted book's stored enchantments count as its own. */
    public final Set<String> enchantments = new HashSet<>();

    public StackFacts(class_1799 stack) {
        // Ids have the form "namespace:path", the same form the loot rules and food list use.
        itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        // The set keeps each enchantment id once.
        for (class_6880<class_1887> entry : class_1890.method_57532(stack).method_57534()) {
            enchantments.add(entry.method_55840());
        }
    }
}
