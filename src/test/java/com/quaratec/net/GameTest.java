package com.quaratec.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The game started as the README starts it (launcher, real Mixin transformer, stand-in game), fed
 * typed lines; the two sessions run side by side and each test reads their output.
 */
class GameTest {

    private static final Pattern POSE = Pattern.compile("(Camera|Player): x=(\\S+) y=(\\S+) z=(\\S+) yaw=(\\S+) pitch=(\\S+)");

    private static String freecamRun;
    private static String playbackRun;

    @BeforeAll
    static void play() throws Exception {
        Process freecam = start(
                "press F6", "hold W", "wait 1", "pos",
                "mouse 200 100", "wait 0.1", "pos",
                "release W", "press F6", "wait 0.1", "pos");
        // Waypoint 1 at the start, waypoint 2 four blocks on facing a fixed angle, the player a few
        // blocks aside; /cine stop pauses in the settle after the route ends, before control goes back.
        Process playback = start(
                "/cine addpoint", "hold W", "wait 1", "release W", "/cine addpoint 2", "/cine direction 2 face 90 10",
                "mouse 600 0", "hold W", "wait 0.5", "release W",
                "/cine play", "wait 1", "pos", "wait 3.8", "pos", "wait 2.3", "/cine stop", "pos", "wait 0.5", "pos",
                "/cine resume", "wait 1", "pos", "hold W", "wait 0.3", "release W", "pos");
        freecamRun = finish(freecam);
        playbackRun = finish(playback);
    }

    private static Process start(String... lines) throws IOException {
        String classPath = "target/classes:" + Files.readString(Path.of("target/classpath.txt")).trim();
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath, "net.fabricmc.loader.launch.Launcher").redirectErrorStream(true).start();
        game.getOutputStream().write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        return game;
    }

    private static String finish(Process game) throws Exception {
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS), output);
        return output;
    }

    /** The camera's (or the player's) x, y, z, yaw, pitch at each "pos" line, in order. */
    private static List<double[]> poses(String output, String who) {
        return POSE.matcher(output).results().filter(m -> m.group(1).equals(who))
                .map(m -> IntStream.rangeClosed(2, 6).mapToDouble(group -> Double.parseDouble(m.group(group))).toArray()).toList();
    }

    private static void assertPose(double[] expected, double[] actual, double tolerance) {
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], actual[i], tolerance, "component " + i);
    }

    @Test
    void modLoadsBothEntrypoints() {
        assertTrue(freecamRun.contains("CinematicScene: entrypoint 'main' inicializado."), freecamRun);
        assertTrue(freecamRun.contains("CinematicSceneClient: cliente inicializado."));
        assertEquals("cinematic-scene:x", CinematicScene.id("x").toString());
    }

    @Test
    void f6TogglesTheFreecamWithItsMessages() {
        assertTrue(freecamRun.contains("[Action bar] [Cine] Freecam activado."), freecamRun);
        assertTrue(freecamRun.contains("[Action bar] [Cine] Freecam desactivado."));
        // Off again: the camera is back at the player's eyes.
        assertPose(new double[] {0.5, 65.62, 0.5, 0, 0}, poses(freecamRun, "Camera").get(2), 0.01);
    }

    @Test
    void freecamKeysAndMouseMoveTheCameraNotThePlayer() {
        List<double[]> camera = poses(freecamRun, "Camera");
        List<double[]> player = poses(freecamRun, "Player");
        // One second of W at 15 blocks a second along +z (yaw 0).
        assertEquals(15.5, camera.get(0)[2], 1.5);
        assertEquals(30.0, camera.get(1)[3], 0.01);
        assertEquals(15.0, camera.get(1)[4], 0.01);
        for (double[] pose : player) assertPose(new double[] {0.5, 64, 0.5, 0, 0}, pose, 0.001);
    }

    @Test
    void playbackWaitsAtWaypointOneTravelsAndHandsControlBack() {
        List<double[]> camera = poses(playbackRun, "Camera");
        List<double[]> player = poses(playbackRun, "Player");
        double[] waypointOne = {0.5, 64, 0.5, 0, 0};
        assertPose(waypointOne, camera.get(0), 0.001);
        assertPose(waypointOne, camera.get(1), 0.001);
        // Paused at waypoint 2's place (walked about 4.3 blocks along +z), facing yaw 90, pitch 10.
        assertTrue(playbackRun.contains("[Chat] [Cinematic] Playback paused."), playbackRun);
        assertPose(new double[] {0.5, 64, 4.9}, Arrays.copyOf(camera.get(2), 3), 0.3);
        assertPose(new double[] {90, 10}, Arrays.copyOfRange(camera.get(2), 3, 5), 2);
        assertPose(camera.get(2), camera.get(3), 0.001);
        // Resumed, finished: the camera is at the player's eyes, and the player walks again.
        double[] standing = player.get(4);
        assertPose(new double[] {standing[0], standing[1] + 1.62, standing[2], 90, 0}, camera.get(4), 0.01);
        assertTrue(player.get(5)[0] < standing[0] - 0.5);
    }
}
