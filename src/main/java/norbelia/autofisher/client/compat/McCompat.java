package norbelia.autofisher.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1588;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Small wrappers around the Minecraft client calls the mod relies on: using the held item,
 * chat and action-bar messages, and inventory and hostile-mob checks.
 */
@Environment(EnvType.CLIENT)
public final class McCompat {
    private McCompat() {}

    /**
     * Acts with the main hand and then calls method_6104 with the same hand; field_1761 and
     * field_1724 must be non-null.
     */
    public static void rightClick(class_310 client) {
        client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
        client.field_1724.method_6104(class_1268.field_5808);
    }

    /**
     * Chat variant of toast (overlay flag false); does nothing when there is no player.
     */
    public static void message(class_310 client, String text, class_124 color) {
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("[Auto Fisher] " + text).method_27692(color), false);
        }
    }

    /** Fire-and-forget toast on the action bar above the hotbar, for quick state feedback. */
    public static void toast(class_310 client, String text, class_124 color) {
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("[Auto Fisher] " + text).method_27692(color), true);
        }
    }

    /**
     * Checks slots 0 to 35 only; one empty stack there means not full. Requires a player.
     */
    public static boolean inventoryFull(class_310 client) {
        class_1661 inv = client.field_1724.method_31548();
        for (int i = 0; i < 36; i++) {
            if (inv.method_5438(i).method_7960()) return false;
        }
        return true;
    }

    /**
     * Counts only class_1588 entities passing method_5805 inside the player's box grown by radius
     * on every side.
     */
    public static boolean hostileNearby(class_310 client, double radius) {
        return !client.field_1687.method_8390(class_1588.class,
                client.field_1724.method_5829().method_1014(radius), e -> e.method_5805()).isEmpty();
    }
}
