package norbelia.autofisher.client.core;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The per-tick coordinator for the cast-wait-reel-recast cycle. Pure: decides
 * each tick what {@link Action} to perform from the current observation, with
 * randomized reel/cast delays supplied as callbacks.
 *
 * <p>
 * A real bite reels after the post-bite delay; a bobber that times out waiting
 * for a bite or never lands in water reels without a catch.
 */
@Environment(EnvType.CLIENT)
public final class FishingCycle {

	/**
	 * Ticks a cast bobber may keep flying before the throw is abandoned and reeled
	 * back in.
	 */
	public static final int MAX_FLIGHT_TICKS = 60;

	/**
	 * Quiet ticks to wait after a stale hook is reeled before casting again.
	 */
	static final int STALE_WAIT_TICKS = 5;

	@Environment(EnvType.CLIENT)
	public enum State {
		IDLE, WAITING_FOR_BITE, BITE_DETECTED, CAST_DELAY
	}

	@Environment(EnvType.CLIENT)
	public enum Action {
		NONE, CAST, REEL_CATCH, REEL_NO_CATCH, REEL_STALE
	}

	/** Per-tick observation fed to {@link #tick}. */
	@Environment(EnvType.CLIENT)
	public record Input(boolean hookPresent, boolean inWater, boolean bite, int biteTimeoutTicks) {
	}

	private final IntSupplier reelDelay;
	private final IntSupplier castDelay;

	private State state = State.IDLE;
	/** Countdown: reel delay while BITE_DETECTED, cast delay while CAST_DELAY. */
	private int counter;
	/** Ticks a thrown bobber has spent airborne (reset once it enters water). */
	private int flightTicks;
	/** Ticks spent in WAITING_FOR_BITE, compared against the caller's bite timeout. */
	private int biteWaitTicks;

	public FishingCycle(IntSupplier reelDelay, IntSupplier castDelay) {
		this.reelDelay = reelDelay;
		this.castDelay = castDelay;
	}

	public State state() {
		return state;
	}

	/** Drops back to a clean castable state (does not touch timing config). */
	public void reset() {
		state = State.IDLE;
		counter = 0;
		flightTicks = 0;
		biteWaitTicks = 0;
	}

	/**
	 * Advances one tick. {@code readyToCast} is consulted only when actually about
	 * to cast; if it returns false the call yields {@link Action#NONE} and tries
	 * again next tick.
	 */
	public Action tick(Input in, BooleanSupplier readyToCast) {
		return switch (state) {
		case IDLE -> idle(in, readyToCast);
		case WAITING_FOR_BITE -> waiting(in);
		case BITE_DETECTED -> biteDetected(in);
		case CAST_DELAY -> castDelayTick(in, readyToCast);
		};
	}

	private Action idle(Input in, BooleanSupplier ready) {
		if (in.hookPresent()) {
			// A bobber is already out before any cast: reel it in and wait briefly
			// before casting again.
			counter = STALE_WAIT_TICKS;
			state = State.CAST_DELAY;
			return Action.REEL_STALE;
		}
		return tryCast(ready);
	}

	private Action waiting(Input in) {
		if (!in.hookPresent()) {
			// Bobber vanished: give up and re-cast.
			state = State.IDLE;
			// No action this tick; the next tick tries to cast from IDLE.
			return Action.NONE;
		}
		if (!in.inWater()) {
			// Airborne or not yet in water: not fishing yet. Reel in a throw that
			// stays out of the water too long.
			if (++flightTicks > MAX_FLIGHT_TICKS) {
				return reelNoCatch();
			}
			return Action.NONE;
		}
		// A bobber that bounces back out gets a fresh 60-tick allowance.
		flightTicks = 0;
		// Waited longer than the bite timeout: reel in without a catch.
		if (++biteWaitTicks > in.biteTimeoutTicks()) {
			return reelNoCatch();
		}
		if (!in.bite()) {
			return Action.NONE;
		}
		int delay = reelDelay.getAsInt();
		// A zero or negative delay reels on the same tick as the bite.
		if (delay <= 0) {
			return reelCatch();
		}
		counter = delay;
		state = State.BITE_DETECTED;
		return Action.NONE;
	}

	private Action biteDetected(Input in) {
		if (!in.hookPresent()) {
			state = State.IDLE;
			return Action.NONE;
		}
		// Post-decrement: a counter of 3 yields three NONE ticks and reels on the fourth, leaving
		// the counter at -1.
		if (counter-- > 0) {
			return Action.NONE;
		}
		return reelCatch();
	}

	private Action castDelayTick(Input in, BooleanSupplier ready) {
		// A cast delay of 0 casts on the first CAST_DELAY tick.
		if (counter-- > 0) {
			return Action.NONE;
		}
		// A bobber is still out: wait for it to disappear before casting again.
		if (in.hookPresent()) {
			// With 1, the presence check repeats every second tick.
			counter = 1;
			return Action.NONE;
		}
		return tryCast(ready);
	}

	private Action tryCast(BooleanSupplier ready) {
		// The state is unchanged, so the same cast attempt repeats next tick.
		if (!ready.getAsBoolean()) {
			return Action.NONE;
		}
		counter = 0;
		flightTicks = 0;
		biteWaitTicks = 0;
		state = State.WAITING_FOR_BITE;
		return Action.CAST;
	}

	private Action reelCatch() {
		counter = castDelay.getAsInt();
		state = State.CAST_DELAY;
		return Action.REEL_CATCH;
	}

	private Action reelNoCatch() {
		counter = castDelay.getAsInt();
		state = State.CAST_DELAY;
		return Action.REEL_NO_CATCH;
	}
}
