// Stand-in for Minecraft's class_3675 (InputUtil): input types and the keyboard keys by their GLFW names.
package net.minecraft;

import java.util.Map;

import org.lwjgl.glfw.GLFW;

public final class class_3675 {
    private class_3675() {}

    public static final Map<String, Integer> KEYS = Map.of(
            "F6", GLFW.GLFW_KEY_F6, "W", GLFW.GLFW_KEY_W, "A", GLFW.GLFW_KEY_A, "S", GLFW.GLFW_KEY_S, "D", GLFW.GLFW_KEY_D,
            "SPACE", GLFW.GLFW_KEY_SPACE, "LEFT_SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT, "LEFT_CONTROL", GLFW.GLFW_KEY_LEFT_CONTROL);

    public enum class_307 {
        field_1668
    }
}
