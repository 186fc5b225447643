package com.quaratec.net.client.cinematic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

/**
 * Represents a single keyframe on the cinematic route.
 *
 * Each waypoint stores the player's position and rotation at the moment it was
 * recorded, along with how many real-world seconds the freecam should take to
 * travel to this waypoint from the previous one, and the easing mode used for
 * that segment.
 */
@Environment(EnvType.CLIENT)
public class Waypoint {

    public static final float DEFAULT_TRAVEL_TIME_SECONDS = 4.0F;
    public static final double DEFAULT_SPEED_MULTIPLIER = 1.0D;

    private final class_243 position;
    private final float yaw;
    private final float pitch;
    private final float travelTimeSeconds;
    private final Easing easing;
    /**
     * Unlike the recorded position, rotation and timing, the rotation mode stays mutable so /cine
     * direction can change it after the waypoint is recorded.
     */
    private RotationDirection rotationDirection;
    /** Multiplier applied to the default segment speed. Adjustable via {@code /cine waypoint-speed}. */
    private double speedMultiplier;
    /** The absolute yaw used when {@link RotationDirection#FACE} is selected. */
    private float faceYaw;
    /** The absolute pitch used when {@link RotationDirection#FACE} is selected. */
    private float facePitch;
    /** The world-space point to rotate toward when {@link RotationDirection#LOOK_AT} is selected. */
    private class_243 lookAtTarget;

    /** The interpolation curve used to ease movement between two waypoints. */
    @Environment(EnvType.CLIENT)
    public enum Easing {
        /** Constant speed on the entire segment. */
        LINEAR,
        /** Starts slowly and accelerates. */
        EASE_IN,
        /** Decelerates toward the end. */
        EASE_OUT,
        /** Accelerate on the first half and decelerate on the second half. */
        EASE_IN_OUT
    }

    /** Determines which direction (and how much) the angle from yaw1 to yaw2 rotates. */
    @Environment(EnvType.CLIENT)
    public enum RotationDirection {
        /** Default: always takes the shortest path. */
        AUTO,
        /** Always rotates increasing (positive direction), at any angular distance. */
        INCREASING,
        /** Always rotates decreasing (negative direction), at any angular distance. */
        DECREASING,
        /** Always rotates clockwise, forcing the angle to increase regardless of shortest path. */
        CW,
        /** Always rotates counter-clockwise, forcing the angle to decrease regardless of shortest path. */
        CCW,
        /** Always takes the shortest path. */
        SHORTEST,
        /** Always takes the longer way around. */
        LONGEST,
        /** Rotates toward a fixed absolute yaw and pitch. */
        FACE,
        /** Tracks yaw and pitch toward a fixed world-space point during the segment. */
        LOOK_AT,
        /** Tracks yaw and pitch toward the player during the segment (dynamic). */
        FACE_PLAYER
    }

    /**
     * Recorded waypoints use this constructor, so they start with EASE_IN_OUT easing and AUTO
     * rotation.
     */
    public Waypoint(class_243 position, float yaw, float pitch, float travelTimeSeconds) {
        this(position, yaw, pitch, travelTimeSeconds, Easing.EASE_IN_OUT, RotationDirection.AUTO);
    }

    public Waypoint(class_243 position, float yaw, float pitch, float travelTimeSeconds, Easing easing, RotationDirection rotationDirection) {
        this.position = position;
        this.yaw = yaw;
        this.pitch = pitch;
        this.travelTimeSeconds = travelTimeSeconds;
        this.easing = easing;
        this.rotationDirection = rotationDirection;
        // Every new waypoint starts at 1.0x, whichever constructor is used; only
        // setSpeedMultiplier changes it.
        this.speedMultiplier = DEFAULT_SPEED_MULTIPLIER;
        // A FACE segment whose target was never set faces the angle recorded with this waypoint.
        this.faceYaw = yaw;
        this.facePitch = pitch;
        // This stays null until setLookAtTarget is called, so getLookAtTarget can return null.
        this.lookAtTarget = null;
    }

    public class_243 getPosition() {
        return this.position;
    }

    public float getYaw() {
        return this.yaw;
    }

    public float getPitch() {
        return this.pitch;
    }

    /** Real-world seconds that the segment leading into this waypoint should take. */
    public float getTravelTimeSeconds() {
        return this.travelTimeSeconds;
    }

    public Easing getEasing() {
        return this.easing;
    }

    public RotationDirection getRotationDirection() {
        return this.rotationDirection;
    }

    public void setRotationDirection(RotationDirection rotationDirection) {
        this.rotationDirection = rotationDirection;
    }

    /** Returns the speed multiplier for the segment leading INTO this waypoint (1.0 = default speed). */
    public double getSpeedMultiplier() {
        return this.speedMultiplier;
    }

    /**
     * No range check here; the command parser already rejects values below 0.05.
     */
    public void setSpeedMultiplier(double speedMultiplier) {
        this.speedMultiplier = speedMultiplier;
    }

    public float getFaceYaw() {
        return faceYaw;
    }

    public float getFacePitch() {
        return facePitch;
    }

    /** Sets the fixed focus angle for {@link RotationDirection#FACE} segments. */
    public void setFaceTarget(float faceYaw, float facePitch) {
        this.faceYaw = faceYaw;
        this.facePitch = facePitch;
    }

    public class_243 getLookAtTarget() {
        return lookAtTarget;
    }

    /**
     * Sets the world-space point the camera should rotate toward for
     * {@link RotationDirection#LOOK_AT} segments.
     */
    public void setLookAtTarget(class_243 lookAtTarget) {
        this.lookAtTarget = lookAtTarget;
    }

    @Override
    public String toString() {
        // The chat output of /cine addpoint and /cine list uses this string, so format changes
        // show up there. String.format uses the default locale, so the decimal separator may be a
        // comma.
        return String.format("Waypoint[x=%.2f, y=%.2f, z=%.2f, yaw=%.1f, pitch=%.1f, time=%.2fs, speed=%.2fx, easing=%s, dir=%s]",
                this.position.field_1352, this.position.field_1351, this.position.field_1350,
                this.yaw, this.pitch, this.travelTimeSeconds, this.speedMultiplier, this.easing, this.rotationDirection);
    }
}
