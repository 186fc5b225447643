// Stand-in for Minecraft's class_1922 (BlockView): the world the camera looks into; nothing is rendered here.
package net.minecraft;

public interface class_1922 {
}
