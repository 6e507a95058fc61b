/*
 * Draws three text lines at the configured HUD position, each LINE_HEIGHT pixels below the one
 * before. The lines show the logic's status, the session's catch counts, and the active time with
 * the catch rate. Config and stats are read fresh on every call, so changes show on the next
 * frame.
 */
package norbelia.autofisher.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import norbelia.autofisher.client.config.AutoFisherConfig;
import norbelia.autofisher.client.core.AutoFishLogic;
import norbelia.autofisher.client.stats.SessionStats;

/** Draws the status and the session's catches in a corner of the screen. */
@Environment(EnvType.CLIENT)
public final class HudOverlay {

    private static final int LINE_HEIGHT = 10;
    private static final int WHITE = 0xFFFFFF;

    private HudOverlay() {}

    public static void render(class_332 ctx, AutoFishLogic logic) {
        AutoFisherConfig cfg = AutoFisherConfig.INSTANCE;
        if (!cfg.hudEnabled) return;
        class_327 font = class_310.method_1551().field_1772;
        SessionStats stats = logic.stats();
        // Example: 125 active seconds prints as "Time 2:05".
        long seconds = stats.activeSeconds();
        String[] lines = {
                "Auto Fisher: " + logic.statusText(),
                String.format("Fish %d  Treasure %d  Junk %d  Other %d", stats.fish, stats.treasure, stats.junk, stats.other),
                String.format("Time %d:%02d  %.1f/h", seconds / 60, seconds % 60, stats.perHour())
        };
        for (int i = 0; i < lines.length; i++) {
            ctx.method_25303(font, lines[i], cfg.hudX, cfg.hudY + i * LINE_HEIGHT, WHITE);
        }
    }
}
