// Stand-in for Minecraft's class_6880 (RegistryEntry): the entry's id.
package net.minecraft;

public interface class_6880<T> {
    String method_55840();
}
