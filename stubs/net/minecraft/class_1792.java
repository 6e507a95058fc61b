// Stand-in for Minecraft's class_1792 (Item): its registry id, durability and food value as plain state.
package net.minecraft;

public class class_1792 {
    public final class_2960 id;
    public final int maxDamage;
    /** Hunger restored when eaten; 0 for an item that is not food. */
    public final int nutrition;

    public class_1792(String id, int maxDamage, int nutrition) {
        this.id = new class_2960(id);
        this.maxDamage = maxDamage;
        this.nutrition = nutrition;
    }
}
