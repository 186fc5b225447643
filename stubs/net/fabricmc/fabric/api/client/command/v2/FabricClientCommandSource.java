// Stand-in for Fabric API's FabricClientCommandSource: who typed a client command, and where its answers go.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

public class FabricClientCommandSource {
    private final class_310 client;

    public FabricClientCommandSource(class_310 client) {
        this.client = client;
    }

    public void sendFeedback(class_2561 message) {
        client.field_1724.method_7353(message, false);
    }

    public void sendError(class_2561 message) {
        System.out.println("[Chat error] " + message.getString().replaceAll("§.", ""));
    }

    public class_746 getPlayer() {
        return client.field_1724;
    }
}
