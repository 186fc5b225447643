// Stand-in for Minecraft's class_315 (GameOptions): the game's key bindings, movement keys by role.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    public final List<class_304> allKeys = new ArrayList<>();
    public final class_304 field_1894 = movementKey("key.forward", GLFW.GLFW_KEY_W);
    public final class_304 field_1913 = movementKey("key.left", GLFW.GLFW_KEY_A);
    public final class_304 field_1881 = movementKey("key.back", GLFW.GLFW_KEY_S);
    public final class_304 field_1849 = movementKey("key.right", GLFW.GLFW_KEY_D);
    public final class_304 field_1903 = movementKey("key.jump", GLFW.GLFW_KEY_SPACE);
    public final class_304 field_1832 = movementKey("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    public final class_304 field_1867 = movementKey("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL);

    private class_304 movementKey(String translationKey, int code) {
        class_304 key = new class_304(translationKey, class_3675.class_307.field_1668, code, "key.categories.movement");
        allKeys.add(key);
        return key;
    }
}
