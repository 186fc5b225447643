// Stand-in for Minecraft's class_746 (ClientPlayerEntity): walks by the held movement keys and shows messages.
package net.minecraft;

public class class_746 extends class_1297 {
    /** A walking pace of about 4.3 blocks a second at 60 frames a second. */
    private static final double WALK_BLOCKS_PER_STEP = 4.317 / 60.0;

    public class_746(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** One movement step, run once a frame. */
    public void method_6007() {
        class_315 options = class_310.method_1551().field_1690;
        int forward = (options.field_1894.method_1434() ? 1 : 0) - (options.field_1881.method_1434() ? 1 : 0);
        int right = (options.field_1849.method_1434() ? 1 : 0) - (options.field_1913.method_1434() ? 1 : 0);
        double yawRad = Math.toRadians(yaw);
        x += (-Math.sin(yawRad) * forward - Math.cos(yawRad) * right) * WALK_BLOCKS_PER_STEP;
        z += (Math.cos(yawRad) * forward - Math.sin(yawRad) * right) * WALK_BLOCKS_PER_STEP;
    }

    /** Shows a message in the chat, or above the hotbar when actionBar is true. */
    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println((actionBar ? "[Action bar] " : "[Chat] ") + message.getString().replaceAll("§.", ""));
    }
}
