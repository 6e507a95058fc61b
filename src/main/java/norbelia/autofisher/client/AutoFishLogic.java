package norbelia.autofisher.client;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1536;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import norbelia.autofisher.Autofisher;
import norbelia.autofisher.client.mixin.FishingBobberEntityAccessor;

/**
 * State-machine logic that drives automatic fishing.
 *
 * <ul>
 *   <li><b>IDLE</b> – ensure a usable rod is in the hand, then cast.</li>
 *   <li><b>WAITING_FOR_BITE</b> – watch the bobber for fish activity.</li>
 *   <li><b>BITE_DETECTED</b> – brief delay then reel in.</li>
 *   <li><b>CAST_DELAY</b> – wait a moment, then cast again.</li>
 * </ul>
 *
 * <p>Durability is checked before each cast: a rod with fewer than
 * {@value #MIN_ROD_DURABILITY} uses left is not used, and is swapped out
 * when rod switching is enabled.
 *
 * <p>Junk items are scanned for and dropped every {@value #JUNK_SCAN_INTERVAL}
 * ticks (~1 s), one stack at a time.
 */
@Environment(EnvType.CLIENT)
public class AutoFishLogic {

    // ── Bite-detection constants ─────────────────────────────────────────────
    private static final int    SETTLE_TICKS          = 10;
    /**
     * Vertical velocity in blocks per tick; only a downward speed faster than this can count as a
     * bite.
     */
    private static final double BITE_VELOCITY_THRESHOLD = -0.08;
    /**
     * Drop in vertical velocity between two consecutive ticks, needed together with the velocity
     * threshold.
     */
    private static final double BITE_ACCEL_THRESHOLD    = -0.02;
    /**
     * How far the bobber must sit below the latched surface height to count as a dip.
     */
    private static final double BITE_Y_DROP             = 0.05;

    // ── Safety constants ─────────────────────────────────────────────────────
    private static final int MAX_BOBBER_WAIT_TICKS = 60;
    /**
     * A rod with 5 or fewer uses left is rejected, matching the "≤5 durability" config tooltip.
     */
    private static final int MIN_ROD_DURABILITY    = 6;
    private static final int JUNK_SCAN_INTERVAL    = 20;

    // ── State machine ────────────────────────────────────────────────────────
    @Environment(EnvType.CLIENT)
    private enum FishingState {
        IDLE,
        WAITING_FOR_BITE,
        BITE_DETECTED,
        CAST_DELAY
    }

    private FishingState state       = FishingState.IDLE;
    /**
     * Used as the airborne counter in WAITING_FOR_BITE and as a countdown in BITE_DETECTED and
     * CAST_DELAY.
     */
    private int          tickCounter = 0;

    // ── Bite detection tracking ──────────────────────────────────────────────
    private int    settleTimer    = 0;
    private double waterSurfaceY  = 0.0;
    private boolean surfaceLocked  = false;
    private double prevVelocityY  = 0.0;

    // ── Junk drop throttle ───────────────────────────────────────────────────
    private int junkScanTimer = 0;

    private static final Random RANDOM = new Random();

    // =========================================================================
    //  Public API
    // =========================================================================

    public void onTick(class_310 client) {
        AutoFisherConfig cfg = AutoFisherConfig.INSTANCE;

        // Master switch
        if (!cfg.enabled) {
            // Reset on every disabled tick, so re-enabling always starts from IDLE with fresh
            // tracking.
            resetState();
            return;
        }

        // Must have a world and player
        if (client.field_1687 == null || client.field_1724 == null || client.field_1761 == null) {
            resetState();
            return;
        }

        // Pause while any screen (inventory, chat, pause menu, etc.) is open
        if (client.field_1755 != null) {
            // No reset here, so the current state resumes once the screen closes; the junk timer
            // is paused as well.
            return;
        }

        // Drop junk periodically, not every tick
        if (cfg.autoDropJunk) {
            if (++junkScanTimer >= JUNK_SCAN_INTERVAL) {
                junkScanTimer = 0;
                dropOneJunkItem(client);
            }
        }

        // State machine dispatch
        switch (state) {
            case IDLE              -> handleIdle(client, cfg);
            case WAITING_FOR_BITE  -> handleWaitingForBite(client, cfg);
            case BITE_DETECTED     -> handleBiteDetected(client, cfg);
            case CAST_DELAY        -> handleCastDelay(client, cfg);
        }
    }

    // =========================================================================
    //  State handlers
    // =========================================================================

    /** Ensure a good rod is in hand, then cast. */
    private void handleIdle(class_310 client, AutoFisherConfig cfg) {
        if (!ensureRodInHand(client, cfg)) {
            return;
        }

        // If a bobber is already out, just reel it in instead of casting a
        // second one.
        if (client.field_1724.field_7513 != null) {
            // Stays IDLE, so a later tick casts once the player no longer has a bobber.
            simulateRightClick(client);
            return;
        }

        simulateRightClick(client);
        // Clear tracking so the new cast starts unsettled, with no latched surface height.
        resetDetectionTracking();
        state = FishingState.WAITING_FOR_BITE;
    }

    /** Wait for the bobber to signal a fish bite. */
    private void handleWaitingForBite(class_310 client, AutoFisherConfig cfg) {
        class_1536 bobber = client.field_1724.field_7513;

        // Bobber gone (death, teleport, world change …) – go back to IDLE
        if (bobber == null || bobber.method_31481()) {
            state = FishingState.IDLE;
            return;
        }

        // Wait until bobber hits the water before tracking
        if (!bobber.method_5799()) {
            if (++tickCounter > MAX_BOBBER_WAIT_TICKS) {
                Autofisher.LOGGER.warn("[Auto Fisher] Bobber never landed – recasting.");
                state = FishingState.IDLE;
            }
            // Settling restarts whenever the bobber leaves the water; the airborne count is kept.
            int airborne = tickCounter;
            resetDetectionTracking();
            tickCounter = airborne;
            return;
        }

        // Settle period after landing
        settleTimer++;
        // The timer is incremented first, so detection starts on the 10th in-water tick.
        // prevVelocityY is kept current so the first acceleration is not measured against 0.
        if (settleTimer < SETTLE_TICKS) {
            prevVelocityY = bobber.method_18798().field_1351;
            tickCounter   = 0;
            return;
        }

        // Latch water surface height once settled
        if (!surfaceLocked) {
            // Latched once per cast; later dips are measured against this height.
            waterSurfaceY = bobber.method_23318();
            surfaceLocked = true;
        }

        // ── Detect bite ──────────────────────────────────────────────────────
        boolean biteDetected = false;

        // Method 1: the bobber's caught-fish flag
        if (bobber instanceof FishingBobberEntityAccessor accessor) {
            biteDetected = accessor.isCaughtFish();
        }

        // Method 2: bobber dipped below water surface
        if (!biteDetected) {
            // Example: surface latched at 62.90, so a bite needs Y below 62.85.
            biteDetected = bobber.method_23318() < waterSurfaceY - BITE_Y_DROP;
        }

        // Method 3: sudden downward velocity spike + deceleration
        if (!biteDetected) {
            // Example: previous -0.01, now -0.10, so accel = -0.09. Both limits are passed, so
            // this is a bite.
            double velY  = bobber.method_18798().field_1351;
            double accel = velY - prevVelocityY;
            biteDetected = velY < BITE_VELOCITY_THRESHOLD && accel < BITE_ACCEL_THRESHOLD;
            prevVelocityY = velY;
        } else {
            // Keep the previous velocity current even when an earlier check fired.
            prevVelocityY = bobber.method_18798().field_1351;
        }

        if (biteDetected) {
            // Resolve reel delay: 0 means instant (same tick), > 0 adds a
            // random reaction-time delay.
            int min   = Math.max(0, cfg.minReelDelay);
            // Max is clamped to min, so min 5 and max 3 always gives 5. nextInt is inclusive here:
            // min 2 and max 6 gives 2–6.
            int max   = Math.max(min, cfg.maxReelDelay);
            int delay = min + (max > min ? RANDOM.nextInt(max - min + 1) : 0);

            if (delay == 0) {
                // Reel in immediately this tick.
                simulateRightClick(client);
                // Repurpose tickCounter as the post-reel cast countdown so
                // CAST_DELAY still enforces a normal idle gap after reel-in.
                tickCounter = castDelay(cfg);
                state = FishingState.CAST_DELAY;
            } else {
                // User explicitly requested a reaction-time delay (> 0 ticks).
                tickCounter = delay;
                state       = FishingState.BITE_DETECTED;
            }
        }
    }

    /** Reel in after the bite delay (only reached when reel delay > 0). */
    private void handleBiteDetected(class_310 client, AutoFisherConfig cfg) {
        // Bobber gone while waiting – go back to IDLE
        if (client.field_1724.field_7513 == null || client.field_1724.field_7513.method_31481()) {
            state = FishingState.IDLE;
            return;
        }

        // Post-decrement: a delay of 3 returns on three calls and reels on the fourth.
        if (tickCounter-- > 0) return;

        simulateRightClick(client);
        tickCounter = castDelay(cfg);
        state       = FishingState.CAST_DELAY;
    }

    /** Idle gap before casting again (unless a bobber is still out). */
    private void handleCastDelay(class_310 client, AutoFisherConfig cfg) {
        // Post-decrement, as in handleBiteDetected; a countdown of 20 casts on the 21st call.
        if (tickCounter-- > 0) return;

        // A bobber is still out – check again next tick instead of casting.
        if (client.field_1724.field_7513 != null) {
            // Setting 1 makes the next call only decrement, so the bobber is rechecked every
            // second tick.
            tickCounter = 1;
            return;
        }

        // On failure the state stays CAST_DELAY with a negative counter, so the rod is retried
        // every tick. If no rod is found, resetState has already moved to IDLE.
        if (!ensureRodInHand(client, cfg)) return;

        simulateRightClick(client);
        resetDetectionTracking();
        state = FishingState.WAITING_FOR_BITE;
    }

    // =========================================================================
    //  Rod management
    // =========================================================================

    /**
     * Ensure the player is holding a fishing rod with enough durability.
     * Searches hotbar then the full inventory for a replacement.
     *
     * @return {@code true} if a usable rod is now in the main hand
     */
    private boolean ensureRodInHand(class_310 client, AutoFisherConfig cfg) {
        if (isUsableRod(client.field_1724.method_6047())) {
            return true;
        }

        if (!cfg.autoSwitchRods) {
            return false;
        }

        boolean found = findAndEquipRod(client);
        if (!found) {
            // Disable auto-fisher to avoid an infinite error loop
            cfg.enabled = false;
            cfg.save();
            client.field_1724.method_7353(
                    class_2561.method_43470("[Auto Fisher] No usable fishing rod found! Auto-fisher disabled.")
                            .method_27692(class_124.field_1061),
                    false
            );
            Autofisher.LOGGER.warn("[Auto Fisher] No usable rod in inventory. Disabling.");
            resetState();
        }
        return found;
    }

    /**
     * Look through the inventory for the next rod that still has enough
     * durability. Prefers switching within the hotbar and falls back to a
     * full-inventory swap if the hotbar has none.
     *
     * @return {@code true} if a replacement rod was equipped
     */
    private boolean findAndEquipRod(class_310 client) {
        class_1661 inv = client.field_1724.method_31548();
        int hotbarSlot = inv.field_7545;

        // 1. Try hotbar
        for (int i = 0; i < 9; i++) {
            // The selected slot is skipped because its rod already failed isUsableRod.
            if (i == hotbarSlot) continue;
            if (isUsableRod(inv.method_5438(i))) {
                inv.field_7545 = i;
                return true;
            }
        }

        // 2. Swap from main inventory into the current hotbar slot
        for (int i = 9; i < 36; i++) {
            if (isUsableRod(inv.method_5438(i))) {
                client.field_1761.method_2906(
                        client.field_1724.field_7498.field_7763,
                        i,
                        hotbarSlot,
                        class_1713.field_7791,
                        client.field_1724
                );
                return true;
            }
        }

        // Only slots 0–35 are searched; offhand and armor slots are not.
        return false;
    }

    /**
     * A rod is usable only if it is a fishing rod AND has at least
     * {@value #MIN_ROD_DURABILITY} durability left.
     */
    private boolean isUsableRod(class_1799 stack) {
        if (stack.method_7960() || !(stack.method_7909() instanceof class_1787)) {
            return false;
        }
        int maxDmg = stack.method_7936();
        // A max damage of 0 or less means the item cannot wear out, so it always counts as usable.
        if (maxDmg <= 0) return true; // not damageable
        // Example: max 64 and damage 58 leaves 6, so the rod is usable. Damage 59 leaves 5, so it
        // is rejected.
        return (maxDmg - stack.method_7919()) >= MIN_ROD_DURABILITY;
    }

    // =========================================================================
    //  Junk disposal
    // =========================================================================

    /**
     * Throw one junk stack per invocation (called every
     * {@value #JUNK_SCAN_INTERVAL} ticks).
     */
    private void dropOneJunkItem(class_310 client) {
        class_1661 inv = client.field_1724.method_31548();
        AutoFisherConfig cfg = AutoFisherConfig.INSTANCE;

        for (int i = 0; i < 36; i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7960()) continue;

            // The full "namespace:path" ID must match a list entry exactly.
            String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
            if (cfg.junkItems.contains(id)) {
                // Hotbar slots 0–8 sit at 36–44 in the player screen handler
                int pshSlot = (i < 9) ? i + 36 : i;
                // Button 1 with the throw action drops the whole stack, not one item.
                client.field_1761.method_2906(
                        client.field_1724.field_7498.field_7763,
                        pshSlot,
                        1,
                        class_1713.field_7795,
                        client.field_1724
                );
                // One item per call keeps the pacing predictable
                return;
            }
        }
    }

    // =========================================================================
    //  Input simulation
    // =========================================================================

    private void simulateRightClick(class_310 client) {
        // Sends the item use for the main hand, then plays the swing animation client-side.
        client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
        client.field_1724.method_6104(class_1268.field_5808);
    }

    private int castDelay(AutoFisherConfig cfg) {
        int min = Math.max(0, cfg.minCastDelay);
        int max = Math.max(min, cfg.maxCastDelay);
        // With the defaults of 20 and 45, this returns 20–45 ticks inclusive.
        return min + (max > min ? RANDOM.nextInt(max - min + 1) : 0);
    }

    // =========================================================================
    //  Helpers
    // =========================================================================

    private void resetDetectionTracking() {
        settleTimer    = 0;
        tickCounter    = 0;
        waterSurfaceY  = 0.0;
        surfaceLocked  = false;
        prevVelocityY  = 0.0;
    }

    private void resetState() {
        state        = FishingState.IDLE;
        junkScanTimer = 0;
        resetDetectionTracking();
    }
}
