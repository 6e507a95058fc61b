// Stand-in for Minecraft's class_327 (TextRenderer); the draw context does the drawing.
package net.minecraft;

public class class_327 {
}
