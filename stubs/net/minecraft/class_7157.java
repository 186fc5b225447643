// Stand-in for Minecraft's class_7157 (CommandRegistryAccess): handed to command registration; nothing reads it here.
package net.minecraft;

public interface class_7157 {
}
