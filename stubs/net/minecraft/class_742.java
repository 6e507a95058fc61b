// Stand-in for Minecraft's class_742 (AbstractClientPlayerEntity).
package net.minecraft;

public abstract class class_742 extends class_1657 {
}
