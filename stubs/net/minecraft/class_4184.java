// Stand-in for Minecraft's class_4184 (Camera): each frame it takes the focused entity's eyes and view angle.
package net.minecraft;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;

    /**
     * Unlike Minecraft, ignores tickDelta and the third-person flags, so there is no
     * interpolation, pull-back or turning round.
     */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        method_19322(focusedEntity.method_33571());
        method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
    }

    protected void method_19322(class_243 pos) {
        this.pos = pos;
    }

    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 getPos() {
        return pos;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }
}
