// Stand-in for Minecraft's class_315 (GameOptions): only the use key.
package net.minecraft;

public class class_315 {
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1668, -1, "key.categories.gameplay");
}
