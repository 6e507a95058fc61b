// Stand-in for Minecraft's class_5250 (MutableText): a literal with its colour.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;
    public final class_124 color;

    class_5250(String text, class_124 color) {
        this.text = text;
        this.color = color;
    }

    public class_5250 method_27692(class_124 color) {
        return new class_5250(text, color);
    }

    @Override
    public String toString() {
        return text;
    }
}
