// Stand-in for Cloth Config's built screen: keeps its categories; saving runs every save consumer, then the saving runnable.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.class_437;

public class SettingsScreen extends class_437 {
    public final class_437 parent;
    public final String title;
    public final List<ConfigCategory> categories;
    private final Runnable saving;

    SettingsScreen(class_437 parent, String title, List<ConfigCategory> categories, Runnable saving) {
        this.parent = parent;
        this.title = title;
        this.categories = categories;
        this.saving = saving;
    }

    /** The entry of that name in any category. */
    @SuppressWarnings("unchecked")
    public <T> ConfigEntry<T> entry(String name) {
        for (ConfigCategory c : categories) {
            for (ConfigEntry<?> e : c.entries) {
                if (e.name.equals(name)) return (ConfigEntry<T>) e;
            }
        }
        throw new IllegalArgumentException("No entry " + name);
    }

    public void save() {
        for (ConfigCategory c : categories) {
            for (ConfigEntry<?> e : c.entries) e.save();
        }
        saving.run();
    }
}
