// Stand-in for Minecraft's class_1297 (Entity): a position and a view angle, turned by the mouse.
package net.minecraft;

public class class_1297 {
    private static final double EYE_HEIGHT = 1.62;

    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_243 method_33571() {
        return new class_243(x, y + EYE_HEIGHT, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /** Turns by mouse deltas: 0.15 degrees per unit, pitch kept within -90..90. */
    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        yaw += (float) (cursorDeltaX * 0.15);
        pitch = class_3532.method_15363(pitch + (float) (cursorDeltaY * 0.15), -90.0F, 90.0F);
    }
}
