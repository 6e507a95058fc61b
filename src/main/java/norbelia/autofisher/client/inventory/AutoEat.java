package norbelia.autofisher.client.inventory;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import norbelia.autofisher.client.config.AutoFisherConfig;

/** Eats food from the hotbar before a cast when hunger runs low, then gives the rod slot back. */
@Environment(EnvType.CLIENT)
public class AutoEat {

    private boolean eating = false;
    private int previousSlot = 0;

    public boolean busy() {
        return eating;
    }

    /** Asked before each cast; true while eating, so the cast waits. */
    public boolean tick(class_310 client, AutoFisherConfig cfg) {
        if (eating) {
            // The cast stays blocked for as long as the player keeps using the item.
            if (client.field_1724.method_6115()) return true;
            finish(client);
            // False on the tick the meal ends, so the cast may go ahead on that same tick.
            return false;
        }
        // The test is strict: with eatBelowFood at 14, the player eats at 13 but not at 14.
        if (!cfg.autoEat || client.field_1724.method_7344().method_7586() >= cfg.eatBelowFood) return false;

        class_1661 inv = client.field_1724.method_31548();
        // Only hotbar slots 0-8 are searched, and the first listed food in slot order is eaten.
        for (int i = 0; i < 9; i++) {
            if (!inv.method_5438(i).method_7960() && cfg.foodItems.contains(
                    class_7923.field_41178.method_10221(inv.method_5438(i).method_7909()).toString())) {
                // The slot is saved before switching, so finish can give the rod slot back.
                previousSlot = inv.field_7545;
                inv.field_7545 = i;
                client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
                // Holding the use key lets the game go on eating.
                client.field_1690.field_1904.method_23481(true);
                eating = true;
                return true;
            }
        }
        return false;
    }

    /** Ends a meal under way; the player may be gone with the world. */
    public void abort(class_310 client) {
        if (!eating) return;
        // Item use is stopped only while the player and the interaction manager still exist.
        if (client.field_1724 != null && client.field_1761 != null) {
            client.field_1761.method_2897(client.field_1724);
        }
        finish(client);
    }

    private void finish(class_310 client) {
        eating = false;
        // The use key is released even when the player is gone.
        client.field_1690.field_1904.method_23481(false);
        if (client.field_1724 != null) {
            client.field_1724.method_31548().field_7545 = previousSlot;
        }
    }
}
