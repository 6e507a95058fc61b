// Stand-in for Cloth Config's entry builders: name, value, default, tooltip and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;

public class FieldBuilder<T> {
    private final String name;
    private final T value;
    private T defaultValue;
    private final List<String> tooltip = new ArrayList<>();
    private Consumer<T> saveConsumer = v -> {};

    FieldBuilder(class_2561 name, T value) {
        this.name = name.toString();
        this.value = value;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * Repeated calls add lines here, while Cloth Config's setTooltip replaces the whole tooltip.
     */
    public FieldBuilder<T> setTooltip(class_2561... lines) {
        for (class_2561 line : lines) tooltip.add(line.toString());
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> build() {
        return new ConfigEntry<>(name, value, defaultValue, String.join("\n", tooltip), saveConsumer);
    }
}
