// Stand-in for Cloth Config's ConfigEntryBuilder: the entry kinds the mod starts.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.class_2561;

public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(class_2561 name, boolean value) {
        return new FieldBuilder<>(name, value);
    }

    /** The slider's bounds only limit what a player can drag to. */
    public FieldBuilder<Integer> startIntSlider(class_2561 name, int value, int min, int max) {
        // min and max are ignored here; Cloth Config's slider keeps them as its bounds.
        return new FieldBuilder<>(name, value);
    }

    public FieldBuilder<Integer> startIntField(class_2561 name, int value) {
        return new FieldBuilder<>(name, value);
    }

    public FieldBuilder<List<String>> startStrList(class_2561 name, List<String> value) {
        return new FieldBuilder<>(name, value);
    }

    public FieldBuilder<String> startStrField(class_2561 name, String value) {
        return new FieldBuilder<>(name, value);
    }
}
