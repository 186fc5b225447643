// Stand-in for Minecraft's class_310 (MinecraftClient): starts the mod as the game does, then runs the
// game loop on typed lines (chat commands, keys, mouse, waiting, pos, quit; see the README).
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final long FRAME_MILLIS = 1000 / 60;
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public final class_4184 camera = new class_4184();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        client.start();
        client.method_1514();
    }

    /** Runs the entrypoints that fabric.mod.json names, opens the world, creates the player and registers client commands. */
    public void start() throws IOException, ReflectiveOperationException {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = new Gson().fromJson(reader, JsonObject.class);
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
        for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name)).onInitializeClient();
        new MinecraftServer().method_3735();
        field_1724 = new class_746(0.5, 64.0, 0.5);
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    private Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString(), true, getClass().getClassLoader()).getDeclaredConstructor().newInstance();
    }

    /** The game loop: one typed line at a time, until end of input or quit. */
    public void method_1514() throws IOException, InterruptedException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("Game ready. Type /cine ..., press KEY, hold KEY, release KEY, mouse DX DY, wait SECONDS, pos or quit.");
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            handle(line.trim());
        }
    }

    public void handle(String line) throws InterruptedException {
        String[] words = line.split("\\s+");
        try {
            if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), new FabricClientCommandSource(this));
                return;
            }
            switch (words[0]) {
                case "press" -> keys(words[1]).forEach(key -> { key.setPressed(true); key.setPressed(false); });
                case "hold" -> keys(words[1]).forEach(key -> key.setPressed(true));
                case "release" -> keys(words[1]).forEach(key -> key.setPressed(false));
                case "mouse" -> field_1724.method_5872(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                case "wait" -> runFor(Double.parseDouble(words[1]));
                case "pos" -> {
                    System.out.println("Camera: " + describe(camera.getPos(), camera.getYaw(), camera.getPitch()));
                    System.out.println("Player: " + describe(field_1724.method_19538(), field_1724.method_36454(), field_1724.method_36455()));
                }
                case "" -> { }
                default -> System.out.println("Unknown input: " + line);
            }
        } catch (CommandSyntaxException e) {
            System.out.println("[Chat error] " + e.getMessage());
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("Cannot read: " + line);
        }
    }

    private List<class_304> keys(String name) {
        Integer code = class_3675.KEYS.get(name);
        if (code == null) throw new IllegalArgumentException("Unknown key " + name);
        return field_1690.allKeys.stream().filter(key -> key.getCode() == code).toList();
    }

    /** Frames at about 60 a second for that many real seconds: end-of-tick event, player movement, camera update. */
    private void runFor(double seconds) throws InterruptedException {
        long end = System.nanoTime() + (long) (seconds * 1_000_000_000L);
        do {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
            field_1724.method_6007();
            camera.method_19321(null, field_1724, false, false, 1.0F);
            Thread.sleep(FRAME_MILLIS);
        } while (System.nanoTime() < end);
    }

    private static String describe(class_243 pos, float yaw, float pitch) {
        return String.format(Locale.ROOT, "x=%.2f y=%.2f z=%.2f yaw=%.1f pitch=%.1f", pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
    }
}
