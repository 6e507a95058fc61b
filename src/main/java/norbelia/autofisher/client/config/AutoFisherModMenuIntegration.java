/*
 * Lets Mod Menu open the same config screen as the hotkey, passing Mod Menu's current screen as
 * the parent instead of null.
 */
package norbelia.autofisher.client.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class AutoFisherModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> ConfigScreen.build(parent);
    }
}
