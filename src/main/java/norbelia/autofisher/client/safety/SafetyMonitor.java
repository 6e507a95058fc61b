package norbelia.autofisher.client.safety;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_746;

import norbelia.autofisher.client.compat.McCompat;
import norbelia.autofisher.client.config.AutoFisherConfig;

/**
 * Watches conditions that should end a fishing session. {@link #check} returns a
 * reason to stop, or {@code null} to keep fishing.
 *
 * Expensive probes (entity scan, inventory scan) are throttled — they run
 * every {@link #SLOW_CHECK_INTERVAL} ticks instead of every tick.
 */
@Environment(EnvType.CLIENT)
public class SafetyMonitor {

    /** How often the costly checks run, in ticks (10 = twice per second). */
    private static final int SLOW_CHECK_INTERVAL = 10;

    /**
     * A negative value marks that no health reading exists yet, so the damage check is skipped
     * until one tick has stored a health.
     */
    private float lastHealth = -1f;
    private int slowTimer = 0;

    /** Call when a session starts so the first damage tick isn't a false hit. */
    public void reset() {
        this.lastHealth = -1f;
        this.slowTimer = 0;
    }

    /**
     * Runs once per tick. The first matching condition wins, so later checks do not run on that
     * tick.
     */
    public String check(class_310 client, AutoFisherConfig cfg) {
        class_746 player = client.field_1724;
        if (!player.method_5805()) return "You died.";

        // Damage detection — health dropped since last tick.
        float health = player.method_6032();
        float previous = lastHealth;
        // Stored before any early return, so the next tick compares against this tick's health
        // even when a stop is reported.
        lastHealth = health;
        if (cfg.stopOnDamage && previous >= 0f && health < previous) {
            return "You took damage.";
        }
        if (cfg.stopOnLowHealth && health <= cfg.lowHealthThreshold) {
            return "Health is low.";
        }

        // Costly checks run only every SLOW_CHECK_INTERVAL ticks.
        if (++slowTimer >= SLOW_CHECK_INTERVAL) {
            slowTimer = 0;
            if (cfg.stopOnHostile && McCompat.hostileNearby(client, cfg.hostileRadius)) {
                return "A hostile mob is nearby.";
            }
            if (cfg.stopOnFullInventory && McCompat.inventoryFull(client)) {
                return "Inventory is full.";
            }
        }
        return null;
    }
}
