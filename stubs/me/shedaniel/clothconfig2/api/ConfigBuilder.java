// Stand-in for Cloth Config's ConfigBuilder: collects the categories and builds a screen that keeps them.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ConfigBuilder {
    private class_437 parent;
    private class_2561 title;
    private Runnable saving = () -> {};
    private final List<ConfigCategory> categories = new ArrayList<>();

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(class_437 parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable saving) {
        this.saving = saving;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        for (ConfigCategory c : categories) {
            if (c.name.equals(name.toString())) return c;
        }
        ConfigCategory created = new ConfigCategory(name.toString());
        categories.add(created);
        return created;
    }

    public class_437 build() {
        // Without setTitle, title is null and this throws; Cloth Config falls back to a default
        // title instead.
        return new SettingsScreen(parent, title.toString(), categories, saving);
    }
}
