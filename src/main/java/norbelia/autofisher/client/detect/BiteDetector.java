package norbelia.autofisher.client.detect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1536;

import norbelia.autofisher.client.mixin.FishingBobberEntityAccessor;

/**
 * Watches a bobber that is in the water for a bite: the caught-fish flag, and with fallback
 * detection also a dip below the surface or a sudden downward pull.
 */
@Environment(EnvType.CLIENT)
public class BiteDetector {

    /**
     * In-water ticks ignored after a reset, so the landing motion is not read as a bite.
     */
    private static final int SETTLE_TICKS = 10;
    /** Vertical velocity in blocks per tick; only a faster downward speed can count as a bite. */
    private static final double BITE_VELOCITY_THRESHOLD = -0.08;
    /** Drop in vertical velocity between two ticks, needed together with the velocity threshold. */
    private static final double BITE_ACCEL_THRESHOLD = -0.02;
    /** How far the bobber must sit below the latched surface height to count as a dip. */
    private static final double BITE_Y_DROP = 0.05;

    private int settleTimer = 0;
    private double waterSurfaceY = 0.0;
    private boolean surfaceLocked = false;
    private double prevVelocityY = 0.0;

    /** Starts settling again, for a new cast or a bobber that left the water. */
    public void reset() {
        settleTimer = 0;
        waterSurfaceY = 0.0;
        surfaceLocked = false;
        prevVelocityY = 0.0;
    }

    public boolean settled() {
        return settleTimer >= SETTLE_TICKS;
    }

    /** Call on each tick the bobber is in the water; returns whether a fish bit this tick. */
    public boolean tick(class_1536 bobber, boolean fallback) {
        double velY = bobber.method_18798().field_1351;
        // The timer is incremented first, so detection starts on the 10th in-water tick.
        settleTimer++;
        if (settleTimer < SETTLE_TICKS) {
            // Velocity is still tracked while settling, so the first acceleration test compares
            // against the tick before.
            prevVelocityY = velY;
            return false;
        }

        // Latched once per cast; later dips are measured against this height.
        if (!surfaceLocked) {
            waterSurfaceY = bobber.method_23318();
            surfaceLocked = true;
        }

        // A bobber without the accessor counts as having no caught fish, leaving only the
        // fallback.
        boolean bite = bobber instanceof FishingBobberEntityAccessor accessor && accessor.isCaughtFish();
        if (!bite && fallback) {
            // With the surface latched at 62.90, a dip means y below 62.85. A velocity of -0.10
            // after -0.05 changes by -0.05, which is a bite; -0.10 after -0.09 changes by -0.01,
            // which is not.
            bite = bobber.method_23318() < waterSurfaceY - BITE_Y_DROP
                    || (velY < BITE_VELOCITY_THRESHOLD && velY - prevVelocityY < BITE_ACCEL_THRESHOLD);
        }
        // This is updated on every tick past settling, bite or not.
        prevVelocityY = velY;
        return bite;
    }
}
