// Stand-in for Minecraft's class_1297 (Entity): position, velocity and water contact as plain state.
package net.minecraft;

public abstract class class_1297 {
    public double x, y, z;
    public class_243 velocity = new class_243(0, 0, 0);
    public boolean touchingWater;
    public boolean removed;

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public boolean method_5799() {
        return touchingWater;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public double method_23318() {
        return y;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * Every entity gets a player-sized box here, while the game sizes it per entity type.
     */
    public class_238 method_5829() {
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }
}
