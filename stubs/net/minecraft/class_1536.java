// Stand-in for Minecraft's class_1536 (FishingBobberEntity): the caught-fish flag as plain state.
package net.minecraft;

import java.util.function.Supplier;

public class class_1536 extends class_1676 {
    /** Makes each new bobber; the launcher swaps in the class that Mixin would make. */
    public static Supplier<class_1536> factory = class_1536::new;

    /** Private in the game; the mod reads it through its mixin accessor only. */
    public boolean field_23232;
}
