package norbelia.autofisher.client.stats;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Records recently shown drops so the inventory diff can skip them. */
@Environment(EnvType.CLIENT)
public final class RecentDrops {

    /** Ignore the same item id for 10 seconds after a drop popup. */
    static final int TTL_TICKS = 200; // 10 seconds

    /**
     * Maps item id to ticks remaining. An id counts as recent while it has an entry.
     */
    private final Map<String, Integer> ticksLeft = new HashMap<>();

    public void note(String itemId) {
        // Noting an id again restarts its full 200-tick window rather than extending it.
        this.ticksLeft.put(itemId, TTL_TICKS);
    }

    public boolean isRecent(String itemId) {
        return this.ticksLeft.containsKey(itemId);
    }

    public void tick() {
        this.ticksLeft.replaceAll((id, t) -> t - 1);
        // An entry noted with 200 is removed on the 200th tick call.
        this.ticksLeft.values().removeIf(t -> t <= 0);
    }
}
