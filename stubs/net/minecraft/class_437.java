// Stand-in for Minecraft's class_437 (Screen).
package net.minecraft;

public abstract class class_437 {
}
