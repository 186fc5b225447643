/*
 * Wires the client side together at startup. It creates the manager, freecam controller and player
 * singletons, registers the client command tree, and binds a toggle key that defaults to F6. At
 * the end of every client tick it turns pending presses of that key into freecam toggles. After
 * each toggle, the manager's resulting state picks a green "activated" or red "deactivated"
 * message.
 */
package com.quaratec.net.client;

import com.quaratec.net.CinematicScene;
import com.quaratec.net.client.cinematic.CinematicManager;
import com.quaratec.net.client.cinematic.CinematicPlayer;
import com.quaratec.net.client.cinematic.FreecamController;
import com.quaratec.net.client.command.CinematicCommand;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class CinematicSceneClient implements ClientModInitializer {

    private static class_304 toggleFreecamKey;

    @Override
    public void onInitializeClient() {
        // These run before any callback is registered, so commands and the tick handler find the
        // singletons already created.
        CinematicManager.init();
        FreecamController.init();
        CinematicPlayer.init();

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> CinematicCommand.register(dispatcher));

        toggleFreecamKey = KeyBindingHelper.registerKeyBinding(new class_304("key.cinematic-scene.toggle_freecam", class_3675.class_307.field_1668, GLFW.GLFW_KEY_F6, "category.cinematic-scene"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while method_1436 returns true, so a single tick can toggle freecam more than
            // once.
            while (toggleFreecamKey.method_1436()) {
                CinematicManager.getInstance().toggleFreecam();
                // State is re-read after the toggle, so the message reports the outcome rather
                // than the request.
                boolean active = CinematicManager.getInstance().getState() == CinematicManager.State.FREECAM;
                // Skips the message when client.field_1724 is null; the toggle has already
                // happened by then.
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470(active ? "§a[Cine] Freecam activado." : "§c[Cine] Freecam desactivado."), true);
                }
            }
        });

        CinematicScene.LOGGER.info("CinematicSceneClient: cliente inicializado. Freecam, cinemática, comandos y manager listos.");
    }
}
