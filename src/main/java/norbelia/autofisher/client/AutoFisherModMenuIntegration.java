/*
 * Gives ModMenu a factory that builds the settings screen from whichever config instance is
 * current when the button is pressed.
 */
package norbelia.autofisher.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Connects ModMenu's config button to the ClothConfig settings screen.
 */
@Environment(EnvType.CLIENT)
public class AutoFisherModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // INSTANCE is read at press time, so a config replaced by load is the one edited.
        return parent -> AutoFisherConfig.INSTANCE.buildConfigScreen(parent);
    }
}
