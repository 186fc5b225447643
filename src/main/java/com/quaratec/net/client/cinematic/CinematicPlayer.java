package com.quaratec.net.client.cinematic;

import com.quaratec.net.CinematicScene;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Reproductor del cinemático.
 *
 * Se separa el cálculo exacto de la ruta (target de posición/ángulo) de la
 * representación que se expone en getPos()/getYaw()/getPitch(), que se suaviza
 * exponencialmente en tiempo real hacia ese target.
 *
 * Antes de empezar a moverse hay una cuenta atrás de 5 segundos con la cámara
 * quieta en el primer waypoint.
 *
 * Los tiempos de tránsito por segmento se escalan con una velocidad global y con
 * el multiplicador de velocidad de cada segmento.
 */
@Environment(EnvType.CLIENT)
public class CinematicPlayer {
 /**
  * Holds the single instance; getInstance() returns null until init() has run.
  */
 private static CinematicPlayer instance;

 /** Retardo inicial antes de empezar a moverse por la ruta. */
 public static final double START_DELAY_SECONDS = 5.0;

 /**
  * Constante de tiempo del suavizado de la representación hacia el target de la ruta.
  * Más alto = más inercia/suavizado, más bajo = más pegado al target crudo.
  */
 private static final double SMOOTHING_TIME_CONSTANT = 0.15;

 /** Tiempo tras llegar al último waypoint que se deja asentar el suavizado antes de cerrar la reproducción. */
 private static final double FINISH_SETTLE_SECONDS = 0.4;

 /**
  * Tope de la derivada de entrada/salida de la curva Hermite de easing de cada segmento,
  * para evitar picos de velocidad aunque un segmento vecino sea muy corto.
  */
 private static final double MAX_BOUNDARY_VELOCITY = 4.0;

 private List<Waypoint> waypoints;
 private double globalSpeed = 1.0;
 private double totalDurationSeconds;

 /** Reloj de la ruta en segundos, independiente del framerate. */
 private double routeClockSeconds = 0.0;
 private long lastTickNanos = 0L;

 private boolean countingDown = false;
 private long countdownEndNanos = 0L;

 private boolean finished = false;
 private long finishedAtNanos = 0L;

 /** Reproducción pausada: el reloj de ruta se congela. */
 private boolean paused = false;

 /** Ya se avisó al manager del final; tick() deja de hacer nada. */
 private boolean stopNotified = false;

 // --- Target exacto que sigue la ruta ---
 private class_243 targetPos = class_243.field_1353;
 private float targetYaw = 0f;
 private float targetPitch = 0f;

 // --- Representación suavizada, que es lo que devuelven getPos()/getYaw()/getPitch() ---
 private class_243 smoothedPos = class_243.field_1353;
 private float smoothedYaw = 0f;
 private float smoothedPitch = 0f;

 private CinematicPlayer() {}

 public static void init() {
  instance = new CinematicPlayer();
  CinematicScene.LOGGER.info("CinematicPlayer: initialized.");
 }

 public static CinematicPlayer getInstance() {
  return instance;
 }

 public void start(List<Waypoint> waypoints, double globalSpeed) {
  // The route is copied into an unmodifiable list, so later changes to the caller's list don't
  // affect a running playback.
  this.waypoints = List.copyOf(waypoints);
  this.globalSpeed = globalSpeed;
  this.finished = false;
  this.paused = false;
  this.stopNotified = false;
  this.routeClockSeconds = 0.0;
  this.lastTickNanos = System.nanoTime();

  this.totalDurationSeconds = 0.0;
  // A waypoint's travel time is the duration of the segment that ends at it, so index 0 is
  // skipped. For travel times 9, 2, 3 the total is 2 + 3 = 5 s.
  for (int i = 1; i < this.waypoints.size(); i++) {
   this.totalDurationSeconds += this.waypoints.get(i).getTravelTimeSeconds();
  }

  // Posición/ángulo inicial = el primer waypoint, sin suavizado desde donde estaba la cámara.
  updateForRouteClock(0.0);
  this.smoothedPos = targetPos;
  this.smoothedYaw = targetYaw;
  this.smoothedPitch = targetPitch;

  this.countingDown = true;
  // The countdown is a wall-clock deadline, 5.0 s = 5_000_000_000 ns from now. Time spent paused
  // still uses it up.
  this.countdownEndNanos = System.nanoTime() + (long)(START_DELAY_SECONDS * 1_000_000_000L);

  CinematicScene.LOGGER.info(
   "CinematicPlayer: playback armed ({} waypoints, {}s total duration, global speed {}x). "
   + "Movement starts in {}s.",
   this.waypoints.size(), this.totalDurationSeconds, globalSpeed, START_DELAY_SECONDS
  );
 }

 public void stop() {
  CinematicScene.LOGGER.info("CinematicPlayer: playback stopped.");
 }

 /** Pauses playback; tick() stops advancing the route clock. */
 public void pause() {
  this.paused = true;
  CinematicScene.LOGGER.info("CinematicPlayer: playback paused at {}s / {}s.",
   String.format("%.2f", this.routeClockSeconds), String.format("%.2f", this.totalDurationSeconds));
 }

 /** Resumes playback. Resets lastTickNanos so the paused interval doesn't count as
  *  elapsed route time. */
 public void resume() {
  // Resuming is ignored when not paused or when the route has already ended.
  if (!this.paused || this.stopNotified) return;
  this.paused = false;
  this.lastTickNanos = System.nanoTime();
  CinematicScene.LOGGER.info("CinematicPlayer: playback resumed at {}s / {}s.",
   String.format("%.2f", this.routeClockSeconds), String.format("%.2f", this.totalDurationSeconds));
 }

 public boolean isPaused() {
  return this.paused;
 }

 /** Ya terminó el desplazamiento por la ruta y está asentando el suavizado final. */
 public boolean isFinished() {
  return this.finished;
 }

 /** True while the start countdown is still running (camera frozen at first waypoint). */
 public boolean isCountingDown() {
  return this.countingDown;
 }

 public double getRouteClockSeconds() {
  return this.routeClockSeconds;
 }

 public double getTotalDurationSeconds() {
  return this.totalDurationSeconds;
 }

 /** Smoothed camera position in world coordinates; yaw/pitch in degrees. */
 public class_243 getPos() {
  return this.smoothedPos;
 }

 public float getYaw() {
  return this.smoothedYaw;
 }

 public float getPitch() {
  return this.smoothedPitch;
 }

 public void tick() {
  if (this.stopNotified) return;

  // The timestamp advances even while paused or counting down. This keeps the first moving tick
  // from receiving the whole pause or countdown as one delta.
  long now = System.nanoTime();
  double realDeltaSeconds = (now - this.lastTickNanos) / 1_000_000_000.0;
  this.lastTickNanos = now;

  if (this.paused) return;

  // Durante la cuenta atrás no avanza la ruta ni el suavizado: la representación
  // se queda quieta en el primer waypoint fijado en start().
  if (this.countingDown) {
   if (now < this.countdownEndNanos) return;
   this.countingDown = false;
  }

  if (!this.finished) {
   // The multiplier is sampled at the clock before advancing, so a step that crosses a segment
   // boundary uses the old segment's multiplier throughout. With globalSpeed 2, multiplier 0.5 and
   // delta 0.016 s, the clock advances 0.016 s.
   double segmentSpeedMultiplier = getSpeedMultiplierAt(this.routeClockSeconds);
   this.routeClockSeconds += realDeltaSeconds * this.globalSpeed * segmentSpeedMultiplier;
   updateForRouteClock(this.routeClockSeconds);
  }

  // Smoothing keeps running after the route has finished, so the view can settle onto the final
  // target.
  applySmoothing(realDeltaSeconds);

  if (this.finished) {
   double sinceFinished = (now - this.finishedAtNanos) / 1_000_000_000.0;
   // finishedAtNanos is set once, when the clock first reaches the total. stopNotified makes
   // resetPlayback run only once.
   if (sinceFinished >= FINISH_SETTLE_SECONDS) {
    this.stopNotified = true;
    CinematicManager.getInstance().resetPlayback();
   }
  }
 }

 /**
  * Suavizado exponencial en tiempo real hacia el target de la ruta,
  * independiente del framerate.
  *
  * Formula: current += (target - current) * (1 - e^(-dt / tau))
  * con tau = SMOOTHING_TIME_CONSTANT.
  */
 private void applySmoothing(double realDeltaSeconds) {
  // At 60 fps, dt ≈ 0.0167 s gives alpha ≈ 1 − e^(−0.111) ≈ 0.105. dt = 0 gives 0, and large gaps
  // approach 1 without overshooting.
  double alpha = 1.0 - Math.exp(-realDeltaSeconds / SMOOTHING_TIME_CONSTANT);

  this.smoothedPos = this.smoothedPos.method_1019(this.targetPos.method_1020(this.smoothedPos).method_1021(alpha));
  // The yaw difference is wrapped, so crossing ±180 takes the short way instead of spinning a full
  // turn. The stored yaw itself is not re-wrapped.
  float yawDelta = class_3532.method_15393(this.targetYaw - this.smoothedYaw);
  this.smoothedYaw += (float)(yawDelta * alpha);
  this.smoothedPitch += (float)((this.targetPitch - this.smoothedPitch) * alpha);
 }

 /**
  * Devuelve el multiplicador de velocidad del segmento en el que cae el
  * reloj dado; pasado el final de la ruta, el del último waypoint.
  */
 private double getSpeedMultiplierAt(double clockSeconds) {
  double cumulative = 0.0;
  for (int i = 1; i < waypoints.size(); i++) {
   double duration = waypoints.get(i).getTravelTimeSeconds();
   // A zero-duration segment never matches here and is skipped.
   if (clockSeconds < cumulative + duration) {
    return waypoints.get(i).getSpeedMultiplier();
   }
   cumulative += duration;
  }
  return waypoints.get(waypoints.size() - 1).getSpeedMultiplier();
 }

 /**
  * Calcula el target exacto (posición + ángulo) para un momento de la ruta. El easing
  * por segmento remapea el progreso normalizado del segmento, y posición y ángulo usan
  * el mismo progreso remapeado.
  */
 private void updateForRouteClock(double clockSeconds) {
  // Uses >= so that a zero total duration lands here immediately. After this point tick() no
  // longer calls this method, so a player-facing final angle is computed only once.
  if (clockSeconds >= this.totalDurationSeconds) {
   Waypoint last = waypoints.get(waypoints.size() - 1);
   this.targetPos = last.getPosition();
   this.targetYaw = resolveFinalYaw(last);
   this.targetPitch = resolveFinalPitch(last);
   if (!this.finished) {
    this.finished = true;
    this.finishedAtNanos = System.nanoTime();
   }
   return;
  }

  double cumulative = 0.0;
  int segmentIndex = 1;
  double segmentStart = 0.0;
  double segmentDuration = 0.0;
  // A match always happens when clock < total, because the durations are summed in the same order
  // as the total.
  for (int i = 1; i < waypoints.size(); i++) {
   double duration = waypoints.get(i).getTravelTimeSeconds();
   if (clockSeconds < cumulative + duration) {
    segmentIndex = i;
    segmentStart = cumulative;
    segmentDuration = duration;
    break;
   }
   cumulative += duration;
  }

  // A zero-duration segment counts as already complete.
  double rawProgress = segmentDuration > 0.0 ? (clockSeconds - segmentStart) / segmentDuration : 1.0;
  rawProgress = class_3532.method_15350(rawProgress, 0.0, 1.0);

  Waypoint from = waypoints.get(segmentIndex - 1);
  Waypoint to = waypoints.get(segmentIndex);

  // Remap segment progress by easing (used for both position and rotation).
  double easedProgress = computeEasedProgress(segmentIndex, rawProgress, from, to);

  // At the ends of the route the endpoint is repeated as the missing outer control point.
  class_243 p0 = segmentIndex - 2 >= 0 ? waypoints.get(segmentIndex - 2).getPosition() : from.getPosition();
  class_243 p1 = from.getPosition();
  class_243 p2 = to.getPosition();
  class_243 p3 = segmentIndex + 1 < waypoints.size() ? waypoints.get(segmentIndex + 1).getPosition() : to.getPosition();
  this.targetPos = catmullRom(p0, p1, p2, p3, easedProgress);

  // Rotación: interpolación con el mismo progreso remapeado, usando la posición de este frame
  // para los modos que miran hacia un punto.
  this.targetYaw = interpolateYaw(from, to, easedProgress, this.targetPos);
  this.targetPitch = interpolatePitch(from, to, easedProgress, this.targetPos);
 }

 /**
  * Mapea el progreso lineal de un segmento (0 -> 1) al progreso con easing del
  * waypoint de destino, usando una Hermite cúbica:
  *   eased(u) = h10(u)*v0 + h01(u) + h11(u)*v1
  * con v0/v1 las derivadas de entrada/salida del segmento, en proporción de su longitud.
  *
  * En los waypoints intermedios la velocidad se toma como el promedio de las velocidades
  * nominales de los dos segmentos vecinos, escalada por el multiplicador del waypoint, y se
  * limita entre 0 y MAX_BOUNDARY_VELOCITY. El primer y el último segmento de la ruta
  * arrancan/terminan con derivada 0.
  */
 private double computeEasedProgress(int segmentIndex, double rawProgress, Waypoint from, Waypoint to) {
  // The easing of a segment is taken from its destination waypoint.
  if (to.getEasing() == Waypoint.Easing.LINEAR) return rawProgress;

  // The 0.001 floors avoid division by zero for zero-duration segments or coincident waypoints.
  double thisDuration = Math.max(to.getTravelTimeSeconds(), 0.001);
  double thisArcLength = Math.max(from.getPosition().method_1022(to.getPosition()), 0.001);
  double thisNominalSpeed = thisArcLength / thisDuration;

  boolean isFirstSegment = segmentIndex == 1;
  boolean isLastSegment = segmentIndex == waypoints.size() - 1;

  double v0 = isFirstSegment ? 0.0 : resolveEntryDerivative(segmentIndex, from, thisDuration, thisArcLength, thisNominalSpeed);
  double v1 = isLastSegment ? 0.0 : resolveExitDerivative(segmentIndex, to, thisDuration, thisArcLength, thisNominalSpeed);

  double t = rawProgress;
  double t2 = t * t;
  double t3 = t2 * t;
  double h10 = t3 - 2.0 * t2 + t;
  double h01 = -2.0 * t3 + 3.0 * t2;
  double h11 = t3 - t2;

  // eased(0) = 0 and eased(1) = 1 always hold. v0 = v1 = 0 gives 3t² − 2t³, and v0 = v1 = 1
  // reproduces t exactly. Derivatives up to 4 can overshoot, so the result is clamped.
  double eased = h10 * v0 + h01 * 1.0 + h11 * v1;
  return class_3532.method_15350(eased, 0.0, 1.0);
 }

 /** Derivada de entrada al segmento actual en el waypoint "from", relativa a la duración y longitud del segmento actual. */
 private double resolveEntryDerivative(int segmentIndex, Waypoint from, double thisDuration, double thisArcLength, double thisNominalSpeed) {
  Waypoint prevFrom = waypoints.get(segmentIndex - 2);
  // The previous segment ends at "from", so its duration is from's travel time.
  double prevDuration = Math.max(from.getTravelTimeSeconds(), 0.001);
  double prevArcLength = Math.max(prevFrom.getPosition().method_1022(from.getPosition()), 0.001);
  double prevNominalSpeed = prevArcLength / prevDuration;

  double targetSpatialSpeed = 0.5 * (prevNominalSpeed + thisNominalSpeed) * from.getSpeedMultiplier();
  // Example: prev speed 2 blocks/s, this segment 8 blocks in 2 s (4 blocks/s), multiplier 1. The
  // target speed is 3, so the derivative is 3·2/8 = 0.75.
  double derivative = (targetSpatialSpeed * thisDuration) / thisArcLength;
  return class_3532.method_15350(derivative, 0.0, MAX_BOUNDARY_VELOCITY);
 }

 /** Derivada de salida del segmento actual en el waypoint "to", relativa a la duración y longitud del segmento actual. */
 private double resolveExitDerivative(int segmentIndex, Waypoint to, double thisDuration, double thisArcLength, double thisNominalSpeed) {
  Waypoint nextTo = waypoints.get(segmentIndex + 1);
  double nextDuration = Math.max(nextTo.getTravelTimeSeconds(), 0.001);
  double nextArcLength = Math.max(to.getPosition().method_1022(nextTo.getPosition()), 0.001);
  double nextNominalSpeed = nextArcLength / nextDuration;

  double targetSpatialSpeed = 0.5 * (thisNominalSpeed + nextNominalSpeed) * to.getSpeedMultiplier();
  double derivative = (targetSpatialSpeed * thisDuration) / thisArcLength;
  return class_3532.method_15350(derivative, 0.0, MAX_BOUNDARY_VELOCITY);
 }

 // Centripetal Catmull-Rom (alpha = 0.5) between start and end.
 private static class_243 catmullRom(class_243 before, class_243 start, class_243 end, class_243 after, double u) {
  double alpha = 0.5;
  double t0 = 0.0;
  // Knots use the square root of the distance. The 0.0001 floor keeps the intervals nonzero when
  // an endpoint is duplicated as a control point, which would otherwise divide by zero.
  double t1 = t0 + Math.pow(Math.max(before.method_1022(start), 0.0001), alpha);
  double t2 = t1 + Math.pow(Math.max(start.method_1022(end), 0.0001), alpha);
  double t3 = t2 + Math.pow(Math.max(end.method_1022(after), 0.0001), alpha);
  // Maps u into [t1, t2]: u = 0 yields start and u = 1 yields end.
  double t = t1 + u * (t2 - t1);

  class_243 q1 = before.method_1021((t1 - t) / (t1 - t0)).method_1019(start.method_1021((t - t0) / (t1 - t0)));
  class_243 q2 = start.method_1021((t2 - t) / (t2 - t1)).method_1019(end.method_1021((t - t1) / (t2 - t1)));
  class_243 q3 = end.method_1021((t3 - t) / (t3 - t2)).method_1019(after.method_1021((t - t2) / (t3 - t2)));
  class_243 r1 = q1.method_1021((t2 - t) / (t2 - t0)).method_1019(q2.method_1021((t - t0) / (t2 - t0)));
  class_243 r2 = q2.method_1021((t3 - t) / (t3 - t1)).method_1019(q3.method_1021((t - t1) / (t3 - t1)));
  return r1.method_1021((t2 - t) / (t2 - t1)).method_1019(r2.method_1021((t - t1) / (t2 - t1)));
 }

 private static float interpolateYaw(Waypoint from, Waypoint to, double t, class_243 cameraPosThisFrame) {
  Waypoint.RotationDirection direction = to.getRotationDirection();
  // LOOK_AT with a null target falls through to plain shortest-path interpolation toward the
  // waypoint's own yaw.
  if (direction == Waypoint.RotationDirection.LOOK_AT && to.getLookAtTarget() != null) {
   // The starting yaw is re-aimed from the current position each tick, so the segment blends
   // between two moving directions.
   float fromYawResolved = resolveDynamicFromYaw(from, cameraPosThisFrame);
   float targetYaw = yawTowards(cameraPosThisFrame, to.getLookAtTarget());
   float delta = class_3532.method_15393(targetYaw - fromYawResolved);
   return fromYawResolved + (float)(delta * t);
  }
  // FACE_PLAYER: seguir los ojos del jugador EN VIVO durante el segmento. Mismo
  // dynamic-from / rotar hacia el target que LOOK_AT, pero el target se recalcula cada tick.
  if (direction == Waypoint.RotationDirection.FACE_PLAYER) {
   class_243 playerPos = getLivePlayerEyePos();
   if (playerPos != null) {
    float fromYawResolved = resolveDynamicFromYaw(from, cameraPosThisFrame);
    float targetYawLocal = yawTowards(cameraPosThisFrame, playerPos);
    float delta = class_3532.method_15393(targetYawLocal - fromYawResolved);
    return fromYawResolved + (float)(delta * t);
   }
   // fall through to plain interpolation if there is no player loaded.
  }
  // FACE_PLAYER without a loaded player also ends up here and uses the waypoint's own yaw.
  float toYaw = direction == Waypoint.RotationDirection.FACE ? to.getFaceYaw() : to.getYaw();
  float delta = class_3532.method_15393(toYaw - from.getYaw());
  switch (direction) {
   // Examples from 170 to −170, where the wrapped delta is 20. CW keeps 20. DECREASING and LONGEST
   // give −340. Under LONGEST a delta of exactly 0 becomes a full −360 turn.
   case INCREASING, CW -> { if (delta < 0) delta += 360f; }
   case DECREASING, CCW -> { if (delta > 0) delta -= 360f; }
   case LONGEST -> { if (delta >= 0) delta -= 360f; else delta += 360f; }
   default -> {}
  }
  // The result is not wrapped and may leave [−180, 180).
  return from.getYaw() + (float)(delta * t);
 }

 private static float interpolatePitch(Waypoint from, Waypoint to, double t, class_243 cameraPosThisFrame) {
  Waypoint.RotationDirection direction = to.getRotationDirection();
  if (direction == Waypoint.RotationDirection.LOOK_AT && to.getLookAtTarget() != null) {
   float fromPitchResolved = resolveDynamicFromPitch(from, cameraPosThisFrame);
   float targetPitch = pitchTowards(cameraPosThisFrame, to.getLookAtTarget());
   // Pitch is interpolated linearly without wrapping.
   return lerp(fromPitchResolved, targetPitch, t);
  }
  // FACE_PLAYER: cabeceo hacia la altura de ojos del jugador EN VIVO. Mismo
  // dynamic-from / tilt-towards que LOOK_AT, target dinámico.
  if (direction == Waypoint.RotationDirection.FACE_PLAYER) {
   class_243 playerPos = getLivePlayerEyePos();
   if (playerPos != null) {
    float fromPitchResolved = resolveDynamicFromPitch(from, cameraPosThisFrame);
    float targetPitchLocal = pitchTowards(cameraPosThisFrame, playerPos);
    return lerp(fromPitchResolved, targetPitchLocal, t);
   }
  }
  float toPitch = direction == Waypoint.RotationDirection.FACE ? to.getFacePitch() : to.getPitch();
  return lerp(from.getPitch(), toPitch, t);
 }

 private static float resolveDynamicFromYaw(Waypoint from, class_243 cameraPosThisFrame) {
  if (from.getRotationDirection() == Waypoint.RotationDirection.LOOK_AT && from.getLookAtTarget() != null) {
   return yawTowards(cameraPosThisFrame, from.getLookAtTarget());
  }
  if (from.getRotationDirection() == Waypoint.RotationDirection.FACE_PLAYER) {
   class_243 playerPos = getLivePlayerEyePos();
   if (playerPos != null) return yawTowards(cameraPosThisFrame, playerPos);
  }
  return from.getYaw();
 }

 private static float resolveDynamicFromPitch(Waypoint from, class_243 cameraPosThisFrame) {
  if (from.getRotationDirection() == Waypoint.RotationDirection.LOOK_AT && from.getLookAtTarget() != null) {
   return pitchTowards(cameraPosThisFrame, from.getLookAtTarget());
  }
  if (from.getRotationDirection() == Waypoint.RotationDirection.FACE_PLAYER) {
   class_243 playerPos = getLivePlayerEyePos();
   if (playerPos != null) return pitchTowards(cameraPosThisFrame, playerPos);
  }
  return from.getPitch();
 }

 /**
  * FACE takes precedence, and the aim is computed from the last waypoint's position.
  */
 private static float resolveFinalYaw(Waypoint last) {
  if (last.getRotationDirection() == Waypoint.RotationDirection.FACE) return last.getFaceYaw();
  if (last.getRotationDirection() == Waypoint.RotationDirection.LOOK_AT && last.getLookAtTarget() != null) {
   return yawTowards(last.getPosition(), last.getLookAtTarget());
  }
  if (last.getRotationDirection() == Waypoint.RotationDirection.FACE_PLAYER) {
   class_243 playerPos = getLivePlayerEyePos();
   if (playerPos != null) return yawTowards(last.getPosition(), playerPos);
  }
  return last.getYaw();
 }

 private static float resolveFinalPitch(Waypoint last) {
  if (last.getRotationDirection() == Waypoint.RotationDirection.FACE) return last.getFacePitch();
  if (last.getRotationDirection() == Waypoint.RotationDirection.LOOK_AT && last.getLookAtTarget() != null) {
   return pitchTowards(last.getPosition(), last.getLookAtTarget());
  }
  if (last.getRotationDirection() == Waypoint.RotationDirection.FACE_PLAYER) {
   class_243 playerPos = getLivePlayerEyePos();
   if (playerPos != null) return pitchTowards(last.getPosition(), playerPos);
  }
  return last.getPitch();
 }

 /** Posición de los OJOS del jugador EN VIVO, para FACE_PLAYER; null si no hay jugador. */
 private static class_243 getLivePlayerEyePos() {
  class_746 player = class_310.method_1551().field_1724;
  // Returns null while no player is loaded, and callers fall back to the stored angles.
  return player != null ? player.method_33571() : null;
 }

 private static float yawTowards(class_243 from, class_243 target) {
  double dx = target.field_1352 - from.field_1352;
  double dz = target.field_1350 - from.field_1350;
  // Yaw is 0 toward +z and 90 toward −x, wrapped into [−180, 180).
  return (float) class_3532.method_15338(Math.toDegrees(Math.atan2(-dx, dz)));
 }

 private static float pitchTowards(class_243 from, class_243 target) {
  double dx = target.field_1352 - from.field_1352;
  double dy = target.field_1351 - from.field_1351;
  double dz = target.field_1350 - from.field_1350;
  double horizontalDist = Math.sqrt(dx * dx + dz * dz);
  // A target above gives a negative pitch. Straight up gives −90.
  return (float) class_3532.method_15338(-Math.toDegrees(Math.atan2(dy, horizontalDist)));
 }

 private static float lerp(float from, float to, double t) {
  return from + (float)((to - from) * t);
 }
}
