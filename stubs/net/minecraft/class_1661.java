// Stand-in for Minecraft's class_1661 (PlayerInventory): slots 0-8 hotbar, 9-35 main.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public int field_7545;
    public final class_1799[] slots = new class_1799[36];

    public class_1661() {
        Arrays.fill(slots, class_1799.EMPTY);
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    /** Puts a stack where the game would: onto a stack of the same item, else the first empty slot. */
    public boolean add(class_1799 stack) {
        for (class_1799 s : slots) {
            // Caps every item at 64; Minecraft uses each item's own stack size.
            if (!s.method_7960() && s.item == stack.item && s.count + stack.count <= 64) {
                s.count += stack.count;
                return true;
            }
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
