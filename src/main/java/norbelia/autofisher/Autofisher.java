package norbelia.autofisher;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Autofisher implements ModInitializer {

    /**
     * MOD_ID also names the logger, so every log line from this mod carries this id.
     */
    public static final String MOD_ID = "auto-fisher";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** All gameplay runs client-side; the common entrypoint only logs that the mod is present. */
    @Override
    public void onInitialize() {
        LOGGER.info("[Auto Fisher] Mod loaded.");
    }
}
