// Stand-in for Minecraft's class_2680 (BlockState): a block, or air when null, and whether its fluid is still.
package net.minecraft;

public class class_2680 {
    public static final class_2680 AIR = new class_2680(null, false);

    private final class_2248 block;
    private final class_3610 fluid;

    public class_2680(class_2248 block, boolean stillFluid) {
        this.block = block;
        this.fluid = new class_3610(stillFluid);
    }

    public boolean method_26215() {
        return block == null;
    }

    public class_3610 method_26227() {
        return fluid;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }
}
