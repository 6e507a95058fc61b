// Stand-in for Minecraft's class_2960 (Identifier): "namespace:path".
package net.minecraft;

public final class class_2960 {
    private final String id;

    public class_2960(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
