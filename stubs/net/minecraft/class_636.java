// Stand-in for Minecraft's class_636 (ClientPlayerInteractionManager): item use and slot clicks as the game answers them.
package net.minecraft;

public class class_636 {
    /** Ticks it takes to eat. */
    public static final int EAT_TICKS = 32;

    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_6047();
        if (stack.method_7909() instanceof class_1787) {
            if (player.field_7513 != null) {
                player.field_7513.removed = true;
                player.field_7513 = null;
                // Every reel-in costs one use here, while the game's cost depends on what was
                // hooked.
                if (stack.method_7936() > 0) stack.damage++;
            } else {
                class_1536 bobber = class_1536.factory.get();
                bobber.x = player.x;
                bobber.y = player.y + 1.5;
                bobber.z = player.z;
                player.field_7513 = bobber;
            }
            return class_1269.field_5812;
        }
        if (!stack.method_7960() && stack.item.nutrition > 0 && player.method_7344().foodLevel < 20) {
            player.itemUseTicks = EAT_TICKS;
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    /** Container slots 9-35 are inventory 9-35, 36-44 the hotbar 0-8. */
    public void method_2906(int syncId, int slot, int button, class_1713 action, class_1657 player) {
        class_1799[] inv = player.method_31548().slots;
        // Slots 0-8 land on the hotbar here, while in the game they are crafting and armour slots.
        int index = slot >= 36 ? slot - 36 : slot;
        if (action == class_1713.field_7791) {
            class_1799 held = inv[button];
            inv[button] = inv[index];
            inv[index] = held;
        } else if (action == class_1713.field_7795 && button == 1) {
            inv[index] = class_1799.EMPTY;
        }
    }

    public void method_2897(class_1657 player) {
        player.itemUseTicks = 0;
    }
}
