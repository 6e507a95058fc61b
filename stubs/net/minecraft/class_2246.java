// Stand-in for Minecraft's class_2246 (Blocks): the blocks the mod names.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10588 = new class_2248();
    public static final class_2248 field_10382 = new class_2248();
}
