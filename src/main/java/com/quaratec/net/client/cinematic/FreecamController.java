/*
 * Keeps a free-flying camera pose (x, y, z, yaw, pitch) that activate() seeds from the player's
 * eye position and view angles. applyLook() adds cursor deltas to the angles. tick() turns the
 * held key states into a direction vector, scales it by speed and real elapsed time, and moves the
 * position. Callers read the pose through getPos(), getYaw() and getPitch(). activate() should run
 * before the first tick() so the pose starts at the player.
 */
package com.quaratec.net.client.cinematic;

import com.quaratec.net.CinematicScene;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Provides a manual free camera (without script).
 *
 * Controls:
 *   - Forward / back keys → move along the look direction (including pitch)
 *   - Left / right keys → strafe horizontally
 *   - Jump / sneak keys → Up / Down
 *   - Mouse → Look around (yaw/pitch)
 *   - Sprint key (hold) → moves faster
 *
 * Movement is framerate-independent using real delta time, so the camera
 * moves at the same speed regardless of the frame rate.
 */
@Environment(EnvType.CLIENT)
public class FreecamController {
    private static FreecamController instance;

    private static final double BASE_SPEED_BLOCKS_PER_SECOND = 15.0;
    private static final double SPRINT_MULTIPLIER = 2.5;
    /**
     * Caps each step so a long stall cannot teleport the camera: a 2 s hitch counts as 0.1 s,
     * which is 1.5 blocks at base speed or 3.75 blocks when sprinting.
     */
    private static final double MAX_DELTA_SECONDS = 0.1;

    private double x, y, z;
    private float yaw, pitch;

    private long lastUpdateNanos = 0L;

    private FreecamController() {}

    public static void init() {
        instance = new FreecamController();
        CinematicScene.LOGGER.info("FreecamController: inicializado.");
    }

    public static FreecamController getInstance() {
        return instance;
    }

    public void activate() {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;

        if (player == null) {
            CinematicScene.LOGGER.warn("FreecamController: no se pudo activar, no hay jugador cargado.");
            return;
        }

        class_243 eyePos = player.method_33571();
        x = eyePos.field_1352;
        y = eyePos.field_1351;
        z = eyePos.field_1350;
        yaw = player.method_36454();
        pitch = player.method_36455();

        // Zero marks "no previous tick", so the next tick() only records the time. Without this
        // reset, the time spent inactive would count as one huge movement step.
        lastUpdateNanos = 0L;

        CinematicScene.LOGGER.info("FreecamController: activado en ({}, {}, {}).", x, y, z);
    }

    public void deactivate() {
        CinematicScene.LOGGER.info("FreecamController: desactivado.");
    }

    public class_243 getPos() {
        // Builds a new object on each call, so callers get a snapshot of the position and not live
        // fields.
        return new class_243(x, y, z);
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void applyLook(double cursorDeltaX, double cursorDeltaY) {
        // Turns at 0.15 degrees per cursor unit, so a 100-unit mouse move turns 15 degrees.
        yaw += (float)(cursorDeltaX * 0.15);
        pitch += (float)(cursorDeltaY * 0.15);
        // Clamping pitch to ±90 keeps the forward vector from flipping past straight up or down.
        pitch = class_3532.method_15363(pitch, -90.0f, 90.0f);
        yaw = class_3532.method_15393(yaw);
    }

    public void tick() {
        long now = System.nanoTime();
        // First tick after activation only records the timestamp.
        if (lastUpdateNanos == 0L) {
            lastUpdateNanos = now;
            return;
        }

        double deltaSeconds = (now - lastUpdateNanos) / 1_000_000_000.0;
        lastUpdateNanos = now;

        if (deltaSeconds > MAX_DELTA_SECONDS) deltaSeconds = MAX_DELTA_SECONDS;

        class_315 options = class_310.method_1551().field_1690;

        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);

        // A unit forward vector: yaw 0 and pitch 0 give (0, 0, 1), and pitch 90 gives (0, -1, 0),
        // so positive pitch looks down.
        double forwardX = -Math.sin(yawRad) * Math.cos(pitchRad);
        double forwardY = -Math.sin(pitchRad);
        double forwardZ = Math.cos(yawRad) * Math.cos(pitchRad);

        // A horizontal vector perpendicular to the forward heading: yaw 0 gives (-1, 0, 0).
        double rightX = -Math.cos(yawRad);
        double rightZ = -Math.sin(yawRad);

        double moveX = 0.0;
        double moveY = 0.0;
        double moveZ = 0.0;

        if (options.field_1894.method_1434()) {
            moveX += forwardX; moveY += forwardY; moveZ += forwardZ;
        }
        if (options.field_1881.method_1434()) {
            moveX -= forwardX; moveY -= forwardY; moveZ -= forwardZ;
        }
        if (options.field_1849.method_1434()) {
            moveX += rightX; moveZ += rightZ;
        }
        if (options.field_1913.method_1434()) {
            moveX -= rightX; moveZ -= rightZ;
        }
        if (options.field_1903.method_1434()) {
            moveY += 1.0;
        }
        if (options.field_1832.method_1434()) {
            moveY -= 1.0;
        }

        // Normalizing keeps key combinations from moving faster: forward plus up at pitch 0 has
        // length √2 and is scaled to 1. The threshold skips cases where opposite keys cancel out,
        // which would otherwise divide by zero.
        double lengthSq = moveX * moveX + moveY * moveY + moveZ * moveZ;
        if (lengthSq > 0.0001) {
            double length = Math.sqrt(lengthSq);
            moveX /= length;
            moveY /= length;
            moveZ /= length;

            double speed = BASE_SPEED_BLOCKS_PER_SECOND;
            if (options.field_1867.method_1434()) {
                speed *= SPRINT_MULTIPLIER;
            }

            // At 60 fps the delta is about 0.0167 s, so each tick moves about 0.25 blocks at base
            // speed.
            double distance = speed * deltaSeconds;
            x += moveX * distance;
            y += moveY * distance;
            z += moveZ * distance;
        }
    }
}
