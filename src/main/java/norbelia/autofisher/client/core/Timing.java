package norbelia.autofisher.client.core;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Small randomization helpers for the delay scheduling. */
@Environment(EnvType.CLIENT)
public final class Timing {

	private Timing() {
	}

	/**
	 * Uniform random value in [min, max] ticks, with min clamped to 0. If
	 * min>=max, returns the clamped min.
	 */
	public static int between(int min, int max, Random random) {
		// Negative bounds clamp to zero, so (-3, -1) returns 0.
		int lo = Math.max(0, min);
		int hi = Math.max(lo, max);
		if (hi <= lo)
			return lo;
		// The bound is inclusive: (5, 10) gives one of 6 values.
		return lo + random.nextInt(hi - lo + 1);
	}
}
