/*
 * Keeps the client's cinematic route and state machine in one singleton: waypoints addressed by
 * 1-based display indices, a global speed, and a State among IDLE, FREECAM, PLAYING and PAUSED.
 * Transition methods call FreecamController or CinematicPlayer first and only then record and log
 * the new state. init() must run before getInstance() returns non-null, and calling init() again
 * replaces the whole route.
 */
package com.quaratec.net.client.cinematic;

import com.quaratec.net.CinematicScene;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class CinematicManager {

    @Environment(EnvType.CLIENT)
    public enum State { IDLE, FREECAM, PLAYING, PAUSED }

    private static CinematicManager instance;
    private State state = State.IDLE;
    private final List<Waypoint> waypoints = new ArrayList<>();
    private double speed = 1.0;

    private CinematicManager() {}

    public static void init() {
        instance = new CinematicManager();
        CinematicScene.LOGGER.info("CinematicManager: initialized (initial state = IDLE).");
    }

    public static CinematicManager getInstance() { return instance; }

    public State getState() { return state; }
    public void setState(State newState) {
        CinematicScene.LOGGER.info("CinematicManager: state changed from {} to {}.", this.state, newState);
        this.state = newState;
    }

    public void addWaypoint(Waypoint waypoint) { waypoints.add(waypoint); CinematicScene.LOGGER.info("CinematicManager: waypoint added ({}). Total = {}.", waypoint, waypoints.size()); }
    public void clearWaypoints() { waypoints.clear(); CinematicScene.LOGGER.info("CinematicManager: route cleared (0 waypoints)."); }
    /**
     * Converts the 1-based display index to a list index; for a 3-entry list, 3 removes the last
     * entry, while 0 or 4 returns false and changes nothing.
     */
    public boolean removeWaypoint(int displayIndex) {
        int idx = displayIndex - 1;
        if (idx >= 0 && idx < waypoints.size()) {
            Waypoint removed = waypoints.remove(idx);
            CinematicScene.LOGGER.info("CinematicManager: waypoint removed ({}). Total = {}.", removed, waypoints.size());
            return true;
        }
        return false;
    }

    /**
     * Callers get the live list itself, so edits through it change the route without logging.
     */
    public List<Waypoint> getWaypoints() { return waypoints; }
    public Waypoint getWaypointByDisplayIndex(int displayIndex) {
        int idx = displayIndex - 1;
        if (idx >= 0 && idx < waypoints.size()) return waypoints.get(idx);
        return null;
    }

    public void setSpeed(double speed) { this.speed = speed; CinematicScene.LOGGER.info("CinematicManager: global speed changed to {}x.", speed); }
    public double getSpeed() { return speed; }

    /**
     * Skips the first waypoint's travel time; with times 0, 4 and 6 the total is 10. Zero or one
     * waypoint gives 0, and speed is not applied.
     */
    public double getTotalDurationSeconds() {
        double total = 0;
        for (int i = 1; i < waypoints.size(); i++) total += waypoints.get(i).getTravelTimeSeconds();
        return total;
    }

    public void enableFreecam() {
        // This guard stops activate() from running twice; disableFreecam has no guard and
        // deactivates from any state.
        if (state == State.FREECAM) return;
        FreecamController.getInstance().activate();
        setState(State.FREECAM);
    }

    public void disableFreecam() {
        FreecamController.getInstance().deactivate();
        setState(State.IDLE);
    }

    public void toggleFreecam() {
        if (state == State.FREECAM) disableFreecam(); else enableFreecam();
    }

    public void startPlayback() {
        // The state becomes PLAYING whatever the number of waypoints.
        CinematicPlayer.getInstance().start(waypoints, speed);
        setState(State.PLAYING);
    }

    public void stop() {
        // "stop" pausa la cinemática. Si estamos en freecam, sale de freecam (IDLE).
        if (state == State.PLAYING) {
            CinematicPlayer.getInstance().pause();
            setState(State.PAUSED);
        } else if (state == State.FREECAM) {
            FreecamController.getInstance().deactivate();
            setState(State.IDLE);
        }
    }

    public boolean resumePlayback() {
        if (state != State.PAUSED) return false;
        CinematicPlayer.getInstance().resume();
        setState(State.PLAYING);
        return true;
    }

    /**
     * Runs both teardowns whatever the current state, which makes it the way back from PAUSED to
     * IDLE.
     */
    public void resetPlayback() {
        FreecamController.getInstance().deactivate();
        CinematicPlayer.getInstance().stop();
        setState(State.IDLE);
    }
}
