/*
 * Drives automatic fishing once per client tick. onTick first checks the enabled flag and the
 * client objects, runs the safety monitor, and handles weather and night pauses. It then drops
 * stacks by the loot rules at intervals and calls runCycle, which feeds bobber observations into
 * FishingCycle and turns each returned Action into a right-click. Every stop reason goes through
 * stop, which clears enabled and resets the cycle and per-cast state; wasEnabled lets the first
 * enabled tick reset the session trackers.
 */
package norbelia.autofisher.client.core;

import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1536;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import norbelia.autofisher.client.compat.McCompat;
import norbelia.autofisher.client.config.AutoFisherConfig;
import norbelia.autofisher.client.detect.BiteDetector;
import norbelia.autofisher.client.detect.SpotCheck;
import norbelia.autofisher.client.inventory.AutoEat;
import norbelia.autofisher.client.inventory.LootRules;
import norbelia.autofisher.client.inventory.RodManager;
import norbelia.autofisher.client.inventory.StackFacts;
import norbelia.autofisher.client.safety.SafetyMonitor;
import norbelia.autofisher.client.stats.SessionStats;

/** Orchestrates the fishing cycle state machine, tick by tick. */
@Environment(EnvType.CLIENT)
public class AutoFishLogic {

	private static final int JUNK_SCAN_RESET = 0;
	private static final Random RANDOM = new Random();

	private final FishingCycle cycle = new FishingCycle(
			() -> {
				AutoFisherConfig c = AutoFisherConfig.INSTANCE;
				// Config is read again on every draw, so edits apply to the next delay. With
				// bounds 5 and 10 this returns 5 through 10 inclusive. A negative minimum clamps
				// to 0, and a delay of 0 makes FishingCycle reel on the bite tick itself.
				return Timing.between(c.minReelDelay, c.maxReelDelay, RANDOM);
			},
			() -> {
				AutoFisherConfig c = AutoFisherConfig.INSTANCE;
				return Timing.between(c.minCastDelay, c.maxCastDelay, RANDOM);
			});

	private final BiteDetector detector = new BiteDetector();
	private final SafetyMonitor safety = new SafetyMonitor();
	private final SessionStats stats = new SessionStats();
	private final AutoEat eat = new AutoEat();

	/**
	 * Counts in-water waiting ticks across recasts, because resetCastTracking leaves it alone.
	 * Only a bite or a fresh enable clears it, so the no-bite limit can span several casts.
	 */
	private int noBiteTicks = 0;
	private int junkScanTimer = 0;
	private boolean spotChecked = false;
	private boolean spotWarned = false;
	private boolean wasEnabled = false;
	/**
	 * Kept after disabling so statusText can show why fishing stopped. The first enabled tick
	 * clears it.
	 */
	private String lastStop = null;
	private String pauseReason = null;

	public SessionStats stats() {
		return stats;
	}

	/** Human-readable current activity. */
	public String statusText() {
		if (!AutoFisherConfig.INSTANCE.enabled)
			return lastStop == null ? "Off" : "Stopped (" + lastStop + ")";
		if (pauseReason != null)
			return "Paused (" + pauseReason + ")";
		if (eat.busy())
			return "Eating";
		// IDLE reads as casting because idle casts as soon as readyToCast allows.
		return switch (cycle.state()) {
		case IDLE -> "Casting";
		case WAITING_FOR_BITE -> "Waiting for bite";
		case BITE_DETECTED -> "Bite!";
		case CAST_DELAY -> "Recasting soon";
		};
	}

	/** Toggle fishing on/off. */
	public void toggle(class_310 client) {
		AutoFisherConfig cfg = AutoFisherConfig.INSTANCE;
		if (cfg.enabled) {
			stop(client, "Stopped by you.", class_124.field_1054);
		} else if (client.field_1687 != null && client.field_1724 != null) {
			// Enabling only sets the flag. The next onTick sees wasEnabled false and resets the
			// session trackers.
			cfg.enabled = true;
			McCompat.toast(client, "Enabled", class_124.field_1060);
		}
	}

	/** Immediately stop fishing and clean up. */
	public void emergencyStop(class_310 client) {
		if (AutoFisherConfig.INSTANCE.enabled)
			stop(client, "Emergency stop.", class_124.field_1061);
	}

	public void resetStats() {
		stats.reset();
	}

	/**
	 * Shared shutdown path for every stop reason: reel in the bobber, report the
	 * reason, cancel eating, and disable. Callers pick the message color.
	 */
	private void stop(class_310 client, String reason, class_124 color) {
		if (client.field_1724 != null) {
			// Clicks only when a bobber is out, so the click reels it in instead of casting a new
			// one.
			if (client.field_1724.method_5805() && client.field_1724.field_7513 != null)
				McCompat.rightClick(client);
			McCompat.message(client, reason, color);
		}
		eat.abort(client);
		lastStop = reason;
		AutoFisherConfig.INSTANCE.enabled = false;
		resetState();
	}

	/** Called once per client tick. */
	public void onTick(class_310 client) {
		AutoFisherConfig cfg = AutoFisherConfig.INSTANCE;

		// Resetting on every disabled tick means re-enabling always starts from IDLE with a fresh
		// scan timer.
		if (!cfg.enabled) {
			if (eat.busy())
				eat.abort(client);
			wasEnabled = false;
			resetState();
			return;
		}

		// Disables silently, because stop and the later steps all need these client objects.
		if (client.field_1687 == null || client.field_1724 == null || client.field_1761 == null) {
			eat.abort(client);
			cfg.enabled = false;
			wasEnabled = false;
			resetState();
			return;
		}

		if (!wasEnabled) {
			wasEnabled = true;
			lastStop = null;
			pauseReason = null;
			spotWarned = false;
			noBiteTicks = 0;
			safety.reset();
		}

		// Runs before the screen and pause checks, so safety stops still fire while a screen is
		// open or fishing is paused.
		String stopReason = safety.check(client, cfg);
		if (stopReason != null) {
			stop(client, stopReason, class_124.field_1061);
			return;
		}

		if (client.field_1755 != null) {
			return;
		}

		// Environment pauses (thunder/night): reel in once and wait; resume with the
		// normal cycle when the condition clears. The safety monitor still runs
		// while paused.
		String pause = environmentPause(client, cfg);
		if (pause != null) {
			// Reels in and messages only on the transition into a pause. Later paused ticks just
			// refresh the reason.
			if (pauseReason == null) {
				eat.abort(client);
				if (client.field_1724.field_7513 != null)
					McCompat.rightClick(client);
				// Clearing cycle and cast tracking makes the resume start from IDLE with a new
				// cast.
				resetCastTracking();
				cycle.reset();
				McCompat.message(client, "Paused: " + pause + ".", class_124.field_1054);
			}
			pauseReason = pause;
			return;
		} else if (pauseReason != null) {
			pauseReason = null;
			McCompat.message(client, "Resumed.", class_124.field_1060);
		}

		stats.tickActive();
		stats.tick(client);

		// The increment runs only when auto-drop is on and no meal is in progress, so eating
		// freezes the timer. With an interval of 40, a scan happens every 40 such ticks.
		if (cfg.autoDropJunk && !eat.busy() && ++junkScanTimer >= cfg.dropScanInterval) {
			junkScanTimer = JUNK_SCAN_RESET;
			dropByRules(client, cfg);
		}

		runCycle(client, cfg);
	}

	private void runCycle(class_310 client, AutoFisherConfig cfg) {
		class_1536 bobber = client.field_1724.field_7513;
		boolean hook = bobber != null && !bobber.method_31481();
		boolean inWater = hook && bobber.method_5799();

		boolean bite = false;
		if (hook && cycle.state() == FishingCycle.State.WAITING_FOR_BITE) {
			// A bobber out of water clears the detector so bite detection starts fresh once it
			// lands.
			if (!inWater) {
				detector.reset();
			} else {
				// abort a bobber that has waited in the water far too long for a bite
				if (cfg.noBiteMinutes > 0 && ++noBiteTicks > cfg.noBiteMinutes * 20 * 60) {
					stop(client, "No bite for " + cfg.noBiteMinutes + " min.", class_124.field_1061);
					return;
				}
				bite = detector.tick(bobber, cfg.fallbackDetection);
				if (bite)
					noBiteTicks = 0;
				checkSpot(client, cfg, bobber);
			}
		}

		// Converts the timeout from seconds to ticks at 20 ticks per second.
		FishingCycle.Input input = new FishingCycle.Input(hook, inWater, bite, cfg.biteTimeoutSeconds * 20);
		// The supplier runs only when the cycle is about to cast. An unfinished eat.tick defers
		// the cast, and a failed rod check stops fishing, so the cycle returns NONE.
		FishingCycle.Action action = cycle.tick(input, () -> !eat.tick(client, cfg) && ensureRodInHand(client, cfg));
		switch (action) {
		case CAST -> {
			McCompat.rightClick(client);
			// A new cast needs a fresh detector and another spot check.
			resetCastTracking();
		}
		case REEL_CATCH -> {
			McCompat.rightClick(client);
			// Only REEL_CATCH counts toward the stats; timeouts and stale reels do not.
			stats.onReel(client);
		}
		case REEL_NO_CATCH, REEL_STALE -> McCompat.rightClick(client);
		case NONE -> {
		}
		}
	}

	private void checkSpot(class_310 client, AutoFisherConfig cfg, class_1536 bobber) {
		// Checks at most once per cast, and only after the detector reports settled.
		if (spotChecked || !detector.settled())
			return;
		spotChecked = true;
		// spotWarned is cleared only on enable, so a session warns about a poor spot at most once.
		if (cfg.warnPoorSpot && !spotWarned
				&& !SpotCheck.isOpenWater(client.field_1687, bobber.method_24515())) {
			spotWarned = true;
			McCompat.message(client,
					"Poor spot: not open water, so no treasure. Try deeper, wider water.",
					class_124.field_1054);
		}
	}

	/**
	 * Returns true if a usable rod is (now) in the main hand; otherwise stops with
	 * a reason.
	 */
	private boolean ensureRodInHand(class_310 client, AutoFisherConfig cfg) {
		if (RodManager.usable(client.field_1724.method_6047(), cfg))
			return true;
		if (cfg.autoSwitchRods && RodManager.equipBest(client, cfg))
			return true;
		// Stopping here also resets the cycle, so the caller's false return leaves it in IDLE.
		stop(client, "No usable fishing rod found.", class_124.field_1061);
		return false;
	}

	/**
	 * Throws out inventory stacks the configured loot rules classify as DROP,
	 * taking at most {@code dropStacksPerScan} per scan. The rod in the selected
	 * hotbar slot is never thrown.
	 */
	private void dropByRules(class_310 client, AutoFisherConfig cfg) {
		List<LootRules.Rule> rules = LootRules.parseAll(cfg.lootRules);
		class_1661 inv = client.field_1724.method_31548();
		int dropped = 0;
		// Scans inventory indices 0 to 35 and stops once the per-scan stack cap is reached.
		for (int i = 0; i < 36 && dropped < cfg.dropStacksPerScan; i++) {
			class_1799 stack = inv.method_5438(i);
			// Skips empty stacks and keeps the rod in the selected hotbar slot.
			if (stack.method_7960() || (i == inv.field_7545 && stack.method_7909() instanceof class_1787))
				continue;
			if (LootRules.decide(rules, new StackFacts(stack)) != LootRules.Action.DROP)
				continue;
			stats.noteDropped(class_7923.field_41178.method_10221(stack.method_7909()).toString());
			// Hotbar index 3 maps to container slot 39. Indices 9 to 35 keep their own numbers.
			int slot = i < 9 ? i + 36 : i; // hotbar lives at container slots 36..44
			client.field_1761.method_2906(client.field_1724.field_7498.field_7763, slot, 1,
					class_1713.field_7795, client.field_1724);
			dropped++;
		}
	}

	/** The active environment pause reason, or null to fish normally. */
	private String environmentPause(class_310 client, AutoFisherConfig cfg) {
		// Thunder is tested first, so it is the reported reason when both conditions hold.
		if (cfg.pauseInThunder && client.field_1687.method_8546())
			return "thunderstorm";
		if (cfg.pauseAtNight && client.field_1687.method_23886())
			return "night";
		return null;
	}

	private void resetCastTracking() {
		detector.reset();
		spotChecked = false;
	}

	private void resetState() {
		cycle.reset();
		junkScanTimer = JUNK_SCAN_RESET;
		resetCastTracking();
	}
}
