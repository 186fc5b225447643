// Stand-in for Minecraft's MinecraftServer: the integrated server, whose method_3735 runs once as the world opens.
package net.minecraft.server;

public class MinecraftServer {
    public void method_3735() {
        System.out.println("[Server] World opened.");
    }
}
