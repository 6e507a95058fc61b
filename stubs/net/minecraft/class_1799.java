// Stand-in for Minecraft's class_1799 (ItemStack): item, count, damage and enchantment ids as plain state.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    public final class_1792 item;
    public int count;
    public int damage;
    /** Enchantment id to level; an enchanted book's stored ones too. */
    public final Map<String, Integer> enchantments = new HashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7936() {
        return item == null ? 0 : item.maxDamage;
    }

    public int method_7919() {
        return damage;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }
}
