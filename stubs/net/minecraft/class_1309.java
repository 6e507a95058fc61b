// Stand-in for Minecraft's class_1309 (LivingEntity): health and item use as plain state.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public float health = 20f;
    /** Ticks of item use left; 0 when not using an item. */
    public int itemUseTicks;

    public float method_6032() {
        return health;
    }

    @Override
    public boolean method_5805() {
        return !removed && health > 0;
    }

    public class_1799 method_6047() {
        // Always empty here; Minecraft returns the main-hand stack.
        return class_1799.EMPTY;
    }

    /** Only the swing animation. */
    public void method_6104(class_1268 hand) {
    }

    public boolean method_6115() {
        return itemUseTicks > 0;
    }
}
