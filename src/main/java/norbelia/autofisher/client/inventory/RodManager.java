package norbelia.autofisher.client.inventory;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_310;

import norbelia.autofisher.client.config.AutoFisherConfig;

/** Picks and equips fishing rods that still have enough durability. */
@Environment(EnvType.CLIENT)
public final class RodManager {

    private RodManager() {}

    /** A fishing rod with at least {@code minRodDurability} uses left, or one that cannot wear out. */
    public static boolean usable(class_1799 stack, AutoFisherConfig cfg) {
        if (stack.method_7960() || !(stack.method_7909() instanceof class_1787)) return false;
        // A maximum damage of 0 or less marks a rod that cannot wear out.
        return stack.method_7936() <= 0 || usesLeft(stack) >= cfg.minRodDurability;
    }

    /**
     * Equips the usable rod with the most uses left from slots 0-35, ties going to the lower slot:
     * a hotbar rod by selecting its slot, any other by swapping it into the selected slot.
     */
    public static boolean equipBest(class_310 client, AutoFisherConfig cfg) {
        class_1661 inv = client.field_1724.method_31548();
        int best = -1;
        for (int i = 0; i < 36; i++) {
            class_1799 stack = inv.method_5438(i);
            // The strict comparison keeps the lower slot when two rods tie.
            if (usable(stack, cfg) && (best < 0 || usesLeft(stack) > usesLeft(inv.method_5438(best)))) {
                best = i;
            }
        }
        if (best < 0) return false;
        // Slots 0-8 are hotbar slots and are selected without moving the item.
        if (best < 9) {
            inv.field_7545 = best;
        } else {
            // The inventory index is passed as the slot id, together with the selected hotbar slot
            // as the swap target.
            client.field_1761.method_2906(client.field_1724.field_7498.field_7763, best, inv.field_7545,
                    class_1713.field_7791, client.field_1724);
        }
        return true;
    }

    /** A rod that cannot wear out counts as having the most uses left. */
    private static int usesLeft(class_1799 stack) {
        int max = stack.method_7936();
        // A rod with max damage 64 and damage 60 has 4 uses left, so with minRodDurability 5 it is
        // not usable.
        return max <= 0 ? Integer.MAX_VALUE : max - stack.method_7919();
    }
}
