// Stand-in for Minecraft's class_304 (KeyBinding): a named key the game presses and releases.
package net.minecraft;

public class class_304 {
    private final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Key down (counts one press) or key up. */
    public void setPressed(boolean pressed) {
        if (pressed) timesPressed++;
        this.pressed = pressed;
    }

    /** True once for every press not yet consumed. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** True while the key is held. */
    public boolean method_1434() {
        return pressed;
    }
}
