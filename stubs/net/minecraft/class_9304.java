// Stand-in for Minecraft's class_9304 (ItemEnchantmentsComponent): the entries of a stack's enchantments.
package net.minecraft;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_9304 {
    private final Set<class_6880<class_1887>> entries = new HashSet<>();

    class_9304(Map<String, Integer> levels) {
        for (String id : levels.keySet()) {
            entries.add(() -> id);
        }
    }

    public Set<class_6880<class_1887>> method_57534() {
        return entries;
    }
}
