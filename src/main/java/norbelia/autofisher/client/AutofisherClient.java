/*
 * Registers the client side of the mod: it loads the saved config, creates one AutoFishLogic, and
 * registers five key bindings in one category. A per-tick handler acts on each binding (toggle,
 * emergency stop, reset stats, cycle profile with an action-bar toast, open the config screen) and
 * then advances the logic once. The HUD callback draws from that same logic instance.
 */
package norbelia.autofisher.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import norbelia.autofisher.Autofisher;
import norbelia.autofisher.client.compat.McCompat;
import norbelia.autofisher.client.config.AutoFisherConfig;
import norbelia.autofisher.client.config.ConfigScreen;
import norbelia.autofisher.client.core.AutoFishLogic;
import norbelia.autofisher.client.hud.HudOverlay;

@Environment(EnvType.CLIENT)
public class AutofisherClient implements ClientModInitializer {

    private static final String CATEGORY = "category.auto-fisher";

    @Override
    public void onInitializeClient() {
        // Load first so the logic and HUD start from the saved settings.
        AutoFisherConfig.load();

        // One instance is captured by both lambdas below, so the HUD always draws the state that
        // the tick handler updates.
        AutoFishLogic logic = new AutoFishLogic();

        // Default key codes: K, J, O; -1 leaves the binding unbound.
        class_304 toggleKey = key("key.auto-fisher.toggle", 75);
        class_304 stopKey   = key("key.auto-fisher.stop", 74);
        class_304 configKey = key("key.auto-fisher.config", 79);
        class_304 resetKey  = key("key.auto-fisher.reset_stats", -1);
        class_304 profileKey = key("key.auto-fisher.cycle_profile", -1);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (toggleKey.method_1436()) logic.toggle(client);
            while (stopKey.method_1436())   logic.emergencyStop(client);
            while (resetKey.method_1436())  logic.resetStats();

            // cycleProfile returns "" both when there is no profile and when loading the next one
            // fails, so either case shows the "No profiles saved" toast.
            while (profileKey.method_1436()) {
                String name = AutoFisherConfig.cycleProfile();
                McCompat.toast(client,
                        name.isEmpty() ? "No profiles saved" : "Profile: " + name,
                        name.isEmpty() ? class_124.field_1054 : class_124.field_1060);
            }

            while (configKey.method_1436()) {
                // The config screen opens only while client.field_1755 is null, and it is built
                // with no parent screen.
                if (client.field_1755 == null) {
                    client.method_1507(ConfigScreen.build(null));
                }
            }

            // Runs after all key handling, so a toggle, stop or profile change made this tick
            // applies before the logic step.
            logic.onTick(client);
        });

        HudRenderCallback.EVENT.register((ctx, tickCounter) -> HudOverlay.render(ctx, logic));

        Autofisher.LOGGER.info("[Auto Fisher] Client initialised.");
    }

    /**
     * Every binding shares the same input type and CATEGORY, so they are listed together under one
     * heading.
     */
    private static class_304 key(String translationKey, int code) {
        return KeyBindingHelper.registerKeyBinding(new class_304(
                translationKey, class_3675.class_307.field_1668, code, CATEGORY));
    }
}
