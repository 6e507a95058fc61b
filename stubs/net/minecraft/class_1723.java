// Stand-in for Minecraft's class_1723 (PlayerScreenHandler), sync id 0.
package net.minecraft;

public class class_1723 extends class_1703 {
}
