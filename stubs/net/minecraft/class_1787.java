// Stand-in for Minecraft's class_1787 (FishingRodItem): 64 uses.
package net.minecraft;

public class class_1787 extends class_1792 {
    public class_1787() {
        super("minecraft:fishing_rod", 64, 0);
    }
}
