package com.quaratec.net.client.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaratec.net.client.cinematic.CinematicManager;
import com.quaratec.net.client.cinematic.CinematicPlayer;
import com.quaratec.net.client.cinematic.FreecamController;
import com.quaratec.net.client.cinematic.Waypoint;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The /cine commands typed into the stand-in client, which has run the mod's entrypoints from
 * fabric.mod.json, so the dispatcher holds the tree that CinematicSceneClient registered.
 */
class CinematicCommandTest {

    /**
     * One client for the whole class, started once in startGame, so every test types into the same
     * game and the same player; only the mod's singletons are reset between tests.
     */
    private static final class_310 client = new class_310();

    @BeforeAll
    static void startGame() throws Exception {
        client.start();
    }

    @BeforeEach
    void freshMod() {
        // Runs before every test; the tests that check defaults (speed 1.0, segment multiplier
        // 1.0, AUTO rotation, IDLE state) expect these calls to have cleared what earlier tests
        // set.
        CinematicManager.init();
        FreecamController.init();
        CinematicPlayer.init();
    }

    /** Types one line into the game and returns what it printed. */
    private static String type(String line) throws InterruptedException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Output is redirected with autoflush on, and the finally block restores the console even
        // if handle throws, so a failing line does not leave later output captured.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            client.handle(line);
        } finally {
            System.setOut(console);
        }
        // Holds everything printed while the line ran, chat and error lines alike, which is why
        // the tests check with contains or startsWith rather than equality.
        return out.toString(StandardCharsets.UTF_8);
    }

    private static CinematicManager manager() {
        return CinematicManager.getInstance();
    }

    private static Waypoint waypoint(int displayIndex) {
        return manager().getWaypointByDisplayIndex(displayIndex);
    }

    private static void addWaypoints(float... travelTimes) {
        for (int i = 0; i < travelTimes.length; i++) {
            // The i-th waypoint sits 4 blocks further along z with yaw and pitch 0, e.g.
            // addWaypoints(1, 2, 3) puts them at z = 0, 4, 8 with travel times 1, 2 and 3.
            manager().addWaypoint(new Waypoint(new class_243(0, 64, 4 * i), 0, 0, travelTimes[i]));
        }
    }

    @Test
    void addpointRecordsThePlayersPoseWithDefaultOrGivenTime() throws Exception {
        // Turns the player first, so the recorded yaw and pitch are not both zero and the
        // comparison below really tests that they are copied.
        type("mouse 100 -50");
        assertTrue(type("/cine addpoint").contains("[Chat] [Cinematic] Waypoint 1 added — Waypoint["));
        assertTrue(type("/cine addpoint 2.5").contains("Waypoint 2 added"));

        class_746 player = client.field_1724;
        Waypoint first = waypoint(1);
        // Exact equality with no tolerance: addpoint must store the player's position unchanged.
        assertEquals(player.method_19538().field_1352, first.getPosition().field_1352);
        assertEquals(player.method_19538().field_1351, first.getPosition().field_1351);
        assertEquals(player.method_19538().field_1350, first.getPosition().field_1350);
        assertEquals(player.method_36454(), first.getYaw());
        assertEquals(player.method_36455(), first.getPitch());
        // No time was typed for the first waypoint, so it gets the 4 s default.
        assertEquals(4.0F, first.getTravelTimeSeconds());
        assertEquals(2.5F, waypoint(2).getTravelTimeSeconds());
    }

    @Test
    void listWarnsOnAnEmptyRouteAndNumbersFromOne() throws Exception {
        assertTrue(type("/cine list").contains("[Chat] [Cinematic] No waypoints have been added yet."));
        addWaypoints(4, 4);
        String list = type("/cine list");
        assertTrue(list.contains("Current route (2 waypoints):"));
        assertTrue(list.contains("  1. Waypoint[") && list.contains("  2. Waypoint["));
        // Numbering starts at 1 and stops at the route's size, so there is no third entry.
        assertFalse(list.contains("  3. "));
    }

    @Test
    void clearRemovesAllOrOneByItsNumber() throws Exception {
        addWaypoints(1, 2, 3);
        assertTrue(type("/cine clear 2").contains("Waypoint 2 removed. (2 remaining)"));
        // Clearing display number 2 removes the middle waypoint and keeps the others in order, so
        // the travel times 1 and 3 remain.
        assertEquals(List.of(1.0F, 3.0F), manager().getWaypoints().stream().map(Waypoint::getTravelTimeSeconds).toList());
        // After the removal only two waypoints remain, so number 3 is refused and the route keeps
        // its size.
        assertTrue(type("/cine clear 3").contains("[Chat error] [Cinematic] Waypoint 3 does not exist."));
        assertEquals(2, manager().getWaypoints().size());
        assertTrue(type("/cine clear").contains("Route cleared."));
        assertTrue(manager().getWaypoints().isEmpty());
    }

    @Test
    void speedSetsTheGlobalFactor() throws Exception {
        assertTrue(type("/cine speed 2").contains("Global playback speed set to 2.0x."));
        assertEquals(2.0, manager().getSpeed());
    }

    @Test
    void waypointSpeedSetsTheIncomingSegmentAndRefusesWaypointOne() throws Exception {
        addWaypoints(4, 4);
        assertTrue(type("/cine waypoint-speed 2 0.5").contains("Segment speed for waypoint 2 set to 0.5x."));
        assertEquals(0.5, waypoint(2).getSpeedMultiplier());
        // The multiplier belongs to the segment leading into a waypoint, so waypoint 1 has none to
        // set and keeps 1.0.
        assertTrue(type("/cine waypoint-speed 1 2").contains("[Chat error] [Cinematic] Waypoint 1 has no incoming segment"));
        assertEquals(1.0, waypoint(1).getSpeedMultiplier());
        assertTrue(type("/cine waypoint-speed 3 2").contains("Waypoint 3 does not exist."));
    }

    @Test
    void directionSetsAModeAFaceAngleOrALookAtPoint() throws Exception {
        addWaypoints(4, 4);
        assertTrue(type("/cine direction 2 cw").contains("Rotation mode for waypoint 2 set to clockwise (forced)."));
        assertEquals(Waypoint.RotationDirection.CW, waypoint(2).getRotationDirection());

        type("/cine direction 2 face 90 -10");
        assertEquals(Waypoint.RotationDirection.FACE, waypoint(2).getRotationDirection());
        assertEquals(90.0F, waypoint(2).getFaceYaw());
        assertEquals(-10.0F, waypoint(2).getFacePitch());

        type("/cine direction 1 look-at 1 2.5 -3");
        assertEquals(Waypoint.RotationDirection.LOOK_AT, waypoint(1).getRotationDirection());
        class_243 target = waypoint(1).getLookAtTarget();
        // The look-at target is stored exactly as typed, negative and fractional parts included.
        assertEquals(List.of(1.0, 2.5, -3.0), List.of(target.field_1352, target.field_1351, target.field_1350));

        assertTrue(type("/cine direction 3 ccw").contains("[Chat error] [Cinematic] Waypoint 3 does not exist."));
    }

    @Test
    void startTurnsTheFreecamOnAtThePlayersEyes() throws Exception {
        assertTrue(type("/cine start").contains("Freecam enabled"));
        assertEquals(CinematicManager.State.FREECAM, manager().getState());
        // Only the y component is compared between the freecam position and the player's
        // method_33571 value.
        assertEquals(client.field_1724.method_33571().field_1351, FreecamController.getInstance().getPos().field_1351);
    }

    @Test
    void playNeedsTwoWaypoints() throws Exception {
        addWaypoints(4);
        // With a single waypoint the play command is refused and the state stays IDLE.
        assertTrue(type("/cine play").contains("[Chat error] [Cinematic] At least 2 waypoints are required"));
        assertEquals(CinematicManager.State.IDLE, manager().getState());
        addWaypoints(4);
        // A second waypoint makes it valid, and the state turns PLAYING at once, during the 5 s
        // countdown.
        assertTrue(type("/cine play").contains("playback starts in 5 seconds"));
        assertEquals(CinematicManager.State.PLAYING, manager().getState());
    }

    @Test
    void stopResumeAndResetFollowTheState() throws Exception {
        // With nothing running, stop only reports it and resume is an error.
        assertTrue(type("/cine stop").contains("Nothing is currently running."));
        assertTrue(type("/cine resume").contains("[Chat error] [Cinematic] There is no paused playback to resume."));

        type("/cine start");
        // Stop in freecam returns to IDLE, whereas stop during playback below pauses it instead.
        assertTrue(type("/cine stop").contains("Freecam disabled."));
        assertEquals(CinematicManager.State.IDLE, manager().getState());

        addWaypoints(4, 4);
        type("/cine play");
        assertTrue(type("/cine stop").contains("Playback paused."));
        assertEquals(CinematicManager.State.PAUSED, manager().getState());
        assertTrue(CinematicPlayer.getInstance().isPaused());
        assertTrue(type("/cine resume").contains("Playback resumed."));
        assertEquals(CinematicManager.State.PLAYING, manager().getState());
        // Reset from PLAYING goes back to IDLE but leaves the two waypoints in place.
        assertTrue(type("/cine reset").contains("Waypoints were kept"));
        assertEquals(CinematicManager.State.IDLE, manager().getState());
        assertEquals(2, manager().getWaypoints().size());
    }

    @Test
    void parserRefusesValuesOutOfBoundsBeforeAnyHandlerRuns() throws Exception {
        addWaypoints(4, 4);
        for (String line : List.of("/cine addpoint 0.04", "/cine speed 0", "/cine speed abc", "/cine waypoint-speed 2 0.01",
                "/cine clear 0", "/cine direction 1 face 181 0", "/cine direction 1 face 0 -90.5", "/cine direction 1 spin",
                "/cine waypoint-speed 2")) {
            // Every line must fail at parse time with an error as the first thing printed; the
            // checks below confirm that no handler changed the route, speed, multiplier or
            // rotation mode.
            assertTrue(type(line).startsWith("[Chat error] "), line);
        }
        assertEquals(2, manager().getWaypoints().size());
        assertEquals(1.0, manager().getSpeed());
        assertEquals(1.0, waypoint(2).getSpeedMultiplier());
        assertEquals(Waypoint.RotationDirection.AUTO, waypoint(1).getRotationDirection());
        // 0.05 is the smallest accepted travel time, one step above the refused 0.04, so the lower
        // bound is inclusive.
        assertTrue(type("/cine addpoint 0.05").contains("Waypoint 3 added"));
    }

    @Test
    void totalDurationLeavesOutTheFirstWaypoint() throws Exception {
        addWaypoints(9, 2, 3);
        // The first waypoint's 9 s is not counted because nothing travels into it: 2 + 3 = 5.
        assertEquals(5.0, manager().getTotalDurationSeconds());
        type("/cine play");
        // The player reports the same total from the route it took over at play.
        assertEquals(5.0, CinematicPlayer.getInstance().getTotalDurationSeconds());
    }

    /**
     * One real playback, ticked as CameraMixin ticks it: yaws alternate between 170 and -170, so the
     * shortest turn is 20 degrees and a forced one 340 degrees, passing through 0. The speeds make the
     * 3 s segments take 1.5 s and the last one 0.375 s; the route is cleared right after /cine play.
     */
    @Test
    void playbackFollowsDirectionsSpeedsAndItsOwnCopyOfTheRoute() throws Exception {
        float[] yaws = {170, -170, 170, -170, 170, 0};
        for (int i = 0; i < yaws.length; i++) {
            // Six waypoints 4 blocks apart along z, each with a 3 s travel time.
            manager().addWaypoint(new Waypoint(new class_243(0, 64, 4 * i), yaws[i], 0, 3));
        }
        type("/cine direction 2 ccw");
        type("/cine direction 3 cw");
        type("/cine direction 4 longest");
        type("/cine direction 6 look-at 10 74 20");
        type("/cine speed 2");
        // Waypoint 5 is left on AUTO, giving the one shortest-turn segment the assertions compare
        // against.
        type("/cine waypoint-speed 6 4");

        long start = System.nanoTime();
        type("/cine play");
        // The route is cleared right after play, so the playback must go on with its own copy of
        // the waypoints.
        type("/cine clear");
        CinematicPlayer player = CinematicPlayer.getInstance();
        // 180 is the largest possible absolute yaw, so any real reading lowers these minima.
        double[] closestToZero = {180, 180, 180, 180, 180};
        double finishedAfter = 0;
        // The 30 s cap ends the loop if the playback never leaves PLAYING, so the test fails
        // instead of hanging.
        while (manager().getState() == CinematicManager.State.PLAYING && System.nanoTime() - start < 30_000_000_000L) {
            player.tick();
            // Only the first tick that reports finished is recorded, in seconds since just before
            // /cine play, countdown included.
            if (player.isFinished() && finishedAfter == 0) finishedAfter = (System.nanoTime() - start) / 1e9;
            // Dividing by the 3 s travel time gives the segment index, so the route clock counts
            // in the waypoints' own seconds, not wall time at 2x; e.g. 7.2 gives segment 2, the
            // one into waypoint 4.
            int segment = (int) (player.getRouteClockSeconds() / 3);
            // Countdown ticks are skipped, and segment < 5 keeps the index inside the array once
            // the clock reaches 15 at the end of the route.
            if (!player.isCountingDown() && segment < 5) {
                closestToZero[segment] = Math.min(closestToZero[segment], Math.abs(class_3532.method_15393(player.getYaw())));
            }
            // About 100 ticks a second, fine enough to catch the yaw passing near 0.
            Thread.sleep(10);
        }

        // ccw, cw and longest take the long way through 0; auto (into waypoint 5) stays far from it.
        for (int segment = 0; segment < 3; segment++) assertTrue(closestToZero[segment] < 30, "segment " + segment);
        // Into waypoint 5 the yaw goes from -170 to 170, and the short way runs through 180, so it
        // should stay over 90 degrees from 0.
        assertTrue(closestToZero[3] > 90);
        // 5 s countdown, 4 segments of 3 s at 2x, the last one also at 4x: 5 + 6 + 0.375 s.
        assertEquals(11.375, finishedAfter, 0.3);
        // Ends at waypoint 6, looking at (10, 74, 20): yaw -90, pitch -45.
        assertEquals(20.0, player.getPos().field_1350, 0.2);
        assertEquals(-90.0, class_3532.method_15393(player.getYaw()), 3.0);
        assertEquals(-45.0, player.getPitch(), 3.0);
    }
}
