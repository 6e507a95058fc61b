// Stand-in for Minecraft's class_243 (Vec3d).
package net.minecraft;

public class class_243 {
    public final double x, field_1351, z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.field_1351 = y;
        this.z = z;
    }
}
