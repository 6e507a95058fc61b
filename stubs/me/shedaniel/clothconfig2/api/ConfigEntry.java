// Stand-in for Cloth Config's list entries: holds the value a player edits and hands it to the save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

public class ConfigEntry<T> {
    public final String name;
    public final T defaultValue;
    public final String tooltip;
    public T value;
    private final Consumer<T> saveConsumer;

    ConfigEntry(String name, T value, T defaultValue, String tooltip, Consumer<T> saveConsumer) {
        this.name = name;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
    }

    void save() {
        saveConsumer.accept(value);
    }
}
