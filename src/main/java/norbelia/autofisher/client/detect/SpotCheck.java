package norbelia.autofisher.client.detect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

/** Tells whether a bobber floats in open water, the game's condition for treasure. */
@Environment(EnvType.CLIENT)
public final class SpotCheck {

    /**
     * MIXED means a layer with both water and air, or any other block.
     */
    private enum Layer { WATER, AIR, MIXED }

    private SpotCheck() {}

    /**
     * Looks at the 5x5 columns around the bobber's block, from one block below it to two above:
     * each layer must be all still water or all air and lily pads, the lowest one water, and no
     * water layer may lie above an air layer.
     */
    public static boolean isOpenWater(class_638 world, class_2338 pos) {
        boolean airBelow = false;
        // Four layers in all; the bobber's own block is dy 0.
        for (int dy = -1; dy <= 2; dy++) {
            Layer layer = layer(world, pos, pos.method_10264() + dy);
            // Water, water, air, air from the bottom passes. Air at the bottom fails, and so does
            // water, air, water.
            if (layer == Layer.MIXED || (dy == -1 && layer != Layer.WATER)
                    || (layer == Layer.WATER && airBelow)) {
                return false;
            }
            airBelow |= layer == Layer.AIR;
        }
        return true;
    }

    private static Layer layer(class_638 world, class_2338 center, int y) {
        boolean water = false;
        boolean air = false;
        for (class_2338 p : class_2338.method_10094(center.method_10263() - 2, y, center.method_10260() - 2,
                center.method_10263() + 2, y, center.method_10260() + 2)) {
            class_2680 state = world.method_8320(p);
            if (state.method_27852(class_2246.field_10382) && state.method_26227().method_15771()) {
                water = true;
            } else if (state.method_26215() || state.method_27852(class_2246.field_10588)) {
                air = true;
            } else {
                // One other block spoils the layer, so the rest need not be scanned.
                return Layer.MIXED;
            }
        }
        // Each of the 25 blocks sets a flag or returns, so equal flags can only mean both are set.
        return water == air ? Layer.MIXED : water ? Layer.WATER : Layer.AIR;
    }
}
