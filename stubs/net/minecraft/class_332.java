// Stand-in for Minecraft's class_332 (DrawContext): keeps each text drawn in this frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Text(String text, int x, int y, int color) {}

    public final List<Text> drawn = new ArrayList<>();

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        drawn.add(new Text(text, x, y, color));
        return x + text.length() * 6;
    }
}
