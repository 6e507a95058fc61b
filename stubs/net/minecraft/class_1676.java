// Stand-in for Minecraft's class_1676 (ProjectileEntity).
package net.minecraft;

public abstract class class_1676 extends class_1297 {
}
