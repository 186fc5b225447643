/*
 * Registers the client-side /cine command tree with Brigadier and routes each subcommand to a
 * static handler that reads its parsed arguments, calls the CinematicManager singleton, and
 * reports the outcome in chat. Handlers return 1 when the command succeeded or was purely
 * informational, and 0 when they reject input, so Brigadier can tell the two apart. Waypoint
 * indices typed by the user are 1-based display numbers, matching the numbering printed by list.
 * Handlers that edit a waypoint look it up through the manager and change it through its setters.
 * play needs at least two waypoints, while stop, resume and reset act on whatever state the
 * manager is in.
 */
package com.quaratec.net.client.command;

import com.quaratec.net.client.cinematic.CinematicManager;
import com.quaratec.net.client.cinematic.Waypoint;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_746;

/**
 * Client commands for building and playing the cinematic route.
 *
 * Command tree:
 * <pre>
 * /cine [addpoint [seconds] | list | clear [index] | speed <factor> | waypoint-speed <index> <factor> | direction <index> <mode> | start | play | stop | resume | reset]
 * </pre>
 *
 * All feedback messages are prefixed with {@code [Cinematic]} and written in
 * English. Errors use clear, actionable phrasing so the user knows what to do next.
 */
@Environment(EnvType.CLIENT)
public class CinematicCommand {

    /**
     * The § sequences are Minecraft chat formatting codes (§b aqua, §a green, §e yellow, §f white,
     * §7 gray, §r reset), so a message's colour changes mid-string wherever a code appears.
     */
    private static final String PREFIX_OK    = "§b[Cinematic] §a";
    private static final String PREFIX_WARN  = "§b[Cinematic] §e";
    /**
     * The error prefix carries no colour codes, so its look comes from sendError rather than from
     * the string.
     */
    private static final String PREFIX_ERROR = "[Cinematic] ";

    /**
     * Builds a single literal "cine" node. Brigadier enforces the argument bounds before any
     * handler runs: seconds and speed values must be at least 0.05, indices at least 1, face yaw
     * within [-180, 180] and pitch within [-90, 90], while look-at coordinates are unbounded.
     * Handlers therefore only check the upper end of an index, by asking the manager whether the
     * waypoint exists. Out-of-range input fails at parse time with Brigadier's own error and never
     * reaches a handler.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal("cine")
                .then(ClientCommandManager.literal("addpoint")
                        .executes(CinematicCommand::executeAddPoint)
                        .then(ClientCommandManager.argument("seconds", FloatArgumentType.floatArg(0.05F))
                                .executes(CinematicCommand::executeAddPointWithTime)))
                .then(ClientCommandManager.literal("list").executes(CinematicCommand::executeList))
                .then(ClientCommandManager.literal("clear")
                        .executes(CinematicCommand::executeClear)
                        .then(ClientCommandManager.argument("index", IntegerArgumentType.integer(1))
                                .executes(CinematicCommand::executeClearOne)))
                .then(ClientCommandManager.literal("speed")
                        .then(ClientCommandManager.argument("value", FloatArgumentType.floatArg(0.05F))
                                .executes(CinematicCommand::executeSpeed)))
                .then(ClientCommandManager.literal("waypoint-speed")
                        .then(ClientCommandManager.argument("index", IntegerArgumentType.integer(1))
                                .then(ClientCommandManager.argument("value", FloatArgumentType.floatArg(0.05F))
                                        .executes(CinematicCommand::executeWaypointSpeed))))
                .then(ClientCommandManager.literal("start").executes(CinematicCommand::executeStart))
                .then(ClientCommandManager.literal("direction")
                        .then(ClientCommandManager.argument("index", IntegerArgumentType.integer(1))
                                .then(ClientCommandManager.literal("auto")
                                        .executes(ctx -> executeDirection(ctx, Waypoint.RotationDirection.AUTO)))
                                .then(ClientCommandManager.literal("shortest")
                                        .executes(ctx -> executeDirection(ctx, Waypoint.RotationDirection.SHORTEST)))
                                .then(ClientCommandManager.literal("cw")
                                        .executes(ctx -> executeDirection(ctx, Waypoint.RotationDirection.CW)))
                                .then(ClientCommandManager.literal("ccw")
                                        .executes(ctx -> executeDirection(ctx, Waypoint.RotationDirection.CCW)))
                                .then(ClientCommandManager.literal("increasing")
                                        .executes(ctx -> executeDirection(ctx, Waypoint.RotationDirection.INCREASING)))
                                .then(ClientCommandManager.literal("decreasing")
                                        .executes(ctx -> executeDirection(ctx, Waypoint.RotationDirection.DECREASING)))
                                .then(ClientCommandManager.literal("longest")
                                        .executes(ctx -> executeDirection(ctx, Waypoint.RotationDirection.LONGEST)))
                                .then(ClientCommandManager.literal("face-player")
                                        .executes(ctx -> executeDirection(ctx, Waypoint.RotationDirection.FACE_PLAYER)))
                                .then(ClientCommandManager.literal("face")
                                        .then(ClientCommandManager.argument("yaw", FloatArgumentType.floatArg(-180.0F, 180.0F))
                                                .then(ClientCommandManager.argument("pitch", FloatArgumentType.floatArg(-90.0F, 90.0F))
                                                        .executes(CinematicCommand::executeDirectionFace))))
                                .then(ClientCommandManager.literal("look-at")
                                        .then(ClientCommandManager.argument("x", FloatArgumentType.floatArg())
                                                .then(ClientCommandManager.argument("y", FloatArgumentType.floatArg())
                                                        .then(ClientCommandManager.argument("z", FloatArgumentType.floatArg())
                                                                .executes(CinematicCommand::executeDirectionLookAt)))))))
                .then(ClientCommandManager.literal("play").executes(CinematicCommand::executePlay))
                .then(ClientCommandManager.literal("stop").executes(CinematicCommand::executeStop))
                .then(ClientCommandManager.literal("resume").executes(CinematicCommand::executeResume))
                .then(ClientCommandManager.literal("reset").executes(CinematicCommand::executeReset))
        );
    }

    // ── addpoint ─────────────────────────────────────────────────────────────

    /** {@code /cine addpoint} — uses the default 4 s travel time. */
    private static int executeAddPoint(CommandContext<FabricClientCommandSource> context) {
        // Passes the shared 4.0-second default so the bare command and the explicit form build
        // waypoints the same way.
        return addPointInternal(context, Waypoint.DEFAULT_TRAVEL_TIME_SECONDS);
    }

    /** {@code /cine addpoint <seconds>} — uses a custom segment duration. */
    private static int executeAddPointWithTime(CommandContext<FabricClientCommandSource> context) {
        // The value is already at least 0.05, so a zero or negative duration can never reach the
        // waypoint.
        float seconds = FloatArgumentType.getFloat(context, "seconds");
        return addPointInternal(context, seconds);
    }

    /**
     * Captures the player's current state as a new waypoint. The three player values fill the
     * position, yaw and pitch slots of the four-argument constructor, which also sets EASE_IN_OUT
     * easing, AUTO rotation, a 1.0 speed multiplier and face angles equal to the captured yaw and
     * pitch.
     */
    private static int addPointInternal(CommandContext<FabricClientCommandSource> context, float travelTimeSeconds) {
        class_746 player = context.getSource().getPlayer();
        Waypoint waypoint = new Waypoint(player.method_19538(),
                player.method_36454(), player.method_36455(), travelTimeSeconds);

        CinematicManager.getInstance().addWaypoint(waypoint);
        // Read after addWaypoint, so the message reports the route size as it stands once the new
        // point is in place.
        int total = CinematicManager.getInstance().getWaypoints().size();

        // The waypoint's toString supplies the coordinates, angles, time, speed, easing and
        // direction shown after the dash.
        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Waypoint " + total + " added §7— " + waypoint));
        return 1;
    }

    // ── list ─────────────────────────────────────────────────────────────────

    private static int executeList(CommandContext<FabricClientCommandSource> context) {
        List<Waypoint> waypoints = CinematicManager.getInstance().getWaypoints();
        // An empty route is reported as a warning but still returns 1, because listing nothing is
        // not a failed command.
        if (waypoints.isEmpty()) {
            context.getSource().sendFeedback(class_2561.method_43470(
                    PREFIX_WARN + "No waypoints have been added yet. Use §f/cine addpoint§e to start."));
            return 1;
        }

        // Picks the singular for exactly one entry: a size of 1 prints "1 waypoint", a size of 3
        // prints "3 waypoints".
        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Current route (" + waypoints.size()
                        + " waypoint" + (waypoints.size() == 1 ? "" : "s") + "):"));

        // Prints i + 1 so the numbers shown are the same 1-based indices that clear,
        // waypoint-speed and direction accept.
        for (int i = 0; i < waypoints.size(); i++) {
            context.getSource().sendFeedback(class_2561.method_43470(
                    "  §b" + (i + 1) + ". §7" + waypoints.get(i)));
        }
        return 1;
    }

    // ── clear ────────────────────────────────────────────────────────────────

    private static int executeClear(CommandContext<FabricClientCommandSource> context) {
        // Removes every waypoint at once with no confirmation step; the success message is sent
        // unconditionally.
        CinematicManager.getInstance().clearWaypoints();
        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Route cleared. All waypoints have been removed."));
        return 1;
    }

    private static int executeClearOne(CommandContext<FabricClientCommandSource> context) {
        // Brigadier guarantees index >= 1; whether it is too large is left to removeWaypoint.
        int index = IntegerArgumentType.getInteger(context, "index");

        // The typed 1-based index is passed unchanged, and a false result is treated as "no such
        // waypoint", which ends the command with 0.
        boolean removed = CinematicManager.getInstance().removeWaypoint(index);
        if (!removed) {
            context.getSource().sendError(class_2561.method_43470(
                    PREFIX_ERROR + "Waypoint " + index
                            + " does not exist. Use §f/cine list§r to see valid indices."));
            return 0;
        }

        // Counted after the removal, so removing one of three points reports 2 remaining.
        int remaining = CinematicManager.getInstance().getWaypoints().size();
        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Waypoint §f" + index + "§a removed. §7(" + remaining + " remaining)"));
        return 1;
    }

    // ── speed ────────────────────────────────────────────────────────────────

    private static int executeSpeed(CommandContext<FabricClientCommandSource> context) {
        // At least 0.05 by the parser, so a zero or negative global speed cannot be set from here.
        float value = FloatArgumentType.getFloat(context, "value");

        CinematicManager.getInstance().setSpeed(value);
        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Global playback speed set to §f" + value + "x§a."));
        return 1;
    }

    /**
     * {@code /cine waypoint-speed <index> <value>} — adjusts the speed multiplier
     * for the segment leading INTO the given waypoint (i.e. the waypoint is the
     * endpoint appearing AFTER the segment).
     */
    private static int executeWaypointSpeed(CommandContext<FabricClientCommandSource> context) {
        // Both arguments are parsed before any checks, so the existence and index-1 checks below
        // work on validated values.
        int index = IntegerArgumentType.getInteger(context, "index");
        float value = FloatArgumentType.getFloat(context, "value");

        Waypoint target = CinematicManager.getInstance().getWaypointByDisplayIndex(index);
        // A null result from the display-index lookup means the index is past the end of the
        // route.
        if (target == null) {
            context.getSource().sendError(class_2561.method_43470(
                    PREFIX_ERROR + "Waypoint " + index
                            + " does not exist. Use §f/cine list§r to see valid indices."));
            return 0;
        }

        // Checked after the existence test, so on an empty route "/cine waypoint-speed 1 2"
        // reports that waypoint 1 does not exist rather than the incoming-segment message.
        if (index == 1) {
            context.getSource().sendError(class_2561.method_43470(
                    PREFIX_ERROR + "Waypoint 1 has no incoming segment — speed applies to the segment"
                            + " leading INTO a waypoint, so it can only be set for waypoint 2 and beyond."));
            return 0;
        }

        // The float argument widens to the double field and replaces any earlier multiplier, for
        // example turning the default 1.0 into 2.0.
        target.setSpeedMultiplier(value);
        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Segment speed for waypoint §f" + index + "§a set to §f" + value + "x§a."));
        return 1;
    }

    // ── start ────────────────────────────────────────────────────────────────

    private static int executeStart(CommandContext<FabricClientCommandSource> context) {
        // The success message is sent without checking any result from enableFreecam.
        CinematicManager.getInstance().enableFreecam();
        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Freecam enabled §7(you can also toggle it with the F6 key)."));
        return 1;
    }

    // ── direction ────────────────────────────────────────────────────────────

    /**
     * {@code /cine direction <index> <auto|shortest|cw|ccw|increasing|decreasing|longest|face-player>}
     *
     * <p>Sets the rotation mode for the incoming segment of the waypoint at {@code index}.
     */
    private static int executeDirection(CommandContext<FabricClientCommandSource> context,
                                        Waypoint.RotationDirection direction) {
        // Shared by the eight plain mode literals; each lambda in register binds one enum
        // constant. Unlike waypoint-speed, index 1 is accepted here.
        int index = IntegerArgumentType.getInteger(context, "index");

        Waypoint target = CinematicManager.getInstance().getWaypointByDisplayIndex(index);
        if (target == null) {
            context.getSource().sendError(class_2561.method_43470(
                    PREFIX_ERROR + "Waypoint " + index
                            + " does not exist. Use §f/cine list§r to see valid indices."));
            return 0;
        }

        // Only the mode changes; any face angles or look-at target stored earlier on the waypoint
        // stay as they were.
        target.setRotationDirection(direction);
        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Rotation mode for waypoint §f" + index + "§a set to §f"
                        + describeDirection(direction) + "§a."));
        return 1;
    }

    /**
     * Handles "face <yaw> <pitch>", whose angles were already range-checked by the parser.
     */
    private static int executeDirectionFace(CommandContext<FabricClientCommandSource> context) {
        int index = IntegerArgumentType.getInteger(context, "index");
        float yaw = FloatArgumentType.getFloat(context, "yaw");
        float pitch = FloatArgumentType.getFloat(context, "pitch");

        Waypoint target = CinematicManager.getInstance().getWaypointByDisplayIndex(index);
        if (target == null) {
            context.getSource().sendError(class_2561.method_43470(
                    PREFIX_ERROR + "Waypoint " + index
                            + " does not exist. Use §f/cine list§r to see valid indices."));
            return 0;
        }

        // Sets the mode and the angles together so a FACE waypoint always carries the angles the
        // user just gave instead of the yaw and pitch captured at creation.
        target.setRotationDirection(Waypoint.RotationDirection.FACE);
        target.setFaceTarget(yaw, pitch);

        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Waypoint §f" + index + "§a will now face a fixed angle "
                        + "§7(yaw=" + yaw + ", pitch=" + pitch + ")§a while approaching it."));
        return 1;
    }

    /**
     * Handles "look-at <x> <y> <z>", storing a world point for LOOK_AT segments.
     */
    private static int executeDirectionLookAt(CommandContext<FabricClientCommandSource> context) {
        int index = IntegerArgumentType.getInteger(context, "index");
        float x = FloatArgumentType.getFloat(context, "x");
        float y = FloatArgumentType.getFloat(context, "y");
        float z = FloatArgumentType.getFloat(context, "z");

        Waypoint target = CinematicManager.getInstance().getWaypointByDisplayIndex(index);
        if (target == null) {
            context.getSource().sendError(class_2561.method_43470(
                    PREFIX_ERROR + "Waypoint " + index
                            + " does not exist. Use §f/cine list§r to see valid indices."));
            return 0;
        }

        // The mode and the target are set together, so a LOOK_AT waypoint set through this command
        // never keeps the null target a new waypoint starts with.
        target.setRotationDirection(Waypoint.RotationDirection.LOOK_AT);
        // The three floats build a new class_243, which is what setLookAtTarget stores.
        target.setLookAtTarget(new class_243(x, y, z));

        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Waypoint §f" + index + "§a will now track a fixed world point "
                        + "§7(" + x + ", " + y + ", " + z + ")§a while approaching it."));
        return 1;
    }

    /**
     * Produces the user-facing label for a mode. Paired constants share a label: AUTO and SHORTEST
     * both read "shortest path", CW and INCREASING "clockwise (forced)". The switch expression has
     * no default, so adding an enum constant without a case here stops compilation.
     */
    private static String describeDirection(Waypoint.RotationDirection direction) {
        return switch (direction) {
            case AUTO, SHORTEST -> "shortest path";
            case CW,          INCREASING -> "clockwise (forced)";
            case CCW,         DECREASING -> "counter-clockwise (forced)";
            case LONGEST       -> "longest path (forced)";
            case FACE          -> "fixed angle";
            case LOOK_AT       -> "look-at target";
            case FACE_PLAYER   -> "facing the player";
        };
    }

    // ── play / stop / resume / reset ─────────────────────────────────────────

    private static int executePlay(CommandContext<FabricClientCommandSource> context) {
        CinematicManager manager = CinematicManager.getInstance();
        // A route needs at least one segment, which takes two waypoints; with zero or one the
        // command fails with 0 and playback is never started.
        if (manager.getWaypoints().size() < 2) {
            context.getSource().sendError(class_2561.method_43470(
                    PREFIX_ERROR + "At least 2 waypoints are required to play a route. Use §f/cine addpoint§r to add more."));
            return 0;
        }

        // Only reached with two or more waypoints in the route.
        manager.startPlayback();
        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Ready! The camera is in position — playback starts in §f5 seconds§a. Get your recording ready."));
        return 1;
    }

    private static int executeStop(CommandContext<FabricClientCommandSource> context) {
        CinematicManager manager = CinematicManager.getInstance();
        // Read before calling stop so the message reflects what was running when the command was
        // issued: PLAYING reports a pause, FREECAM reports freecam off, and any other state
        // reports that nothing was running.
        CinematicManager.State stateBefore = manager.getState();

        manager.stop();

        if (stateBefore == CinematicManager.State.PLAYING) {
            context.getSource().sendFeedback(class_2561.method_43470(
                    PREFIX_OK + "Playback paused. Use §f/cine resume§a to continue from here, or §f/cine reset§a to cancel it."));
        } else if (stateBefore == CinematicManager.State.FREECAM) {
            context.getSource().sendFeedback(class_2561.method_43470(
                    PREFIX_OK + "Freecam disabled. Camera control returned to the player."));
        } else {
            context.getSource().sendFeedback(class_2561.method_43470(
                    PREFIX_WARN + "Nothing is currently running."));
        }
        // Returns 1 in all three branches, including when nothing was running.
        return 1;
    }

    private static int executeResume(CommandContext<FabricClientCommandSource> context) {
        // The boolean from resumePlayback alone decides success; false means there was no paused
        // playback, and the command returns 0.
        boolean resumed = CinematicManager.getInstance().resumePlayback();
        if (resumed) {
            context.getSource().sendFeedback(class_2561.method_43470(
                    PREFIX_OK + "Playback resumed."));
            return 1;
        }

        context.getSource().sendError(class_2561.method_43470(
                PREFIX_ERROR + "There is no paused playback to resume."));
        return 0;
    }

    private static int executeReset(CommandContext<FabricClientCommandSource> context) {
        // Called whatever the current state is, and the command always returns 1.
        CinematicManager.getInstance().resetPlayback();
        context.getSource().sendFeedback(class_2561.method_43470(
                PREFIX_OK + "Playback reset. Camera control returned to the player. Waypoints were kept — use §f/cine play§a to start over."));
        return 1;
    }
}
