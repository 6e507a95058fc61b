// Stand-in for Minecraft's class_7923 (Registries): the item registry, answering from each item's id.
package net.minecraft;

public class class_7923 {
    public static final class_7922<class_1792> field_41178 = item -> item.id;
}
