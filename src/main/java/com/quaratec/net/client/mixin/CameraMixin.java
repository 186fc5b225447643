/*
 * Takes over the update of class_4184 while CinematicManager is in FREECAM, PLAYING or PAUSED. At
 * the head of method_19321 it ticks either FreecamController or CinematicPlayer and passes that
 * source's position to method_19322 and its yaw and pitch to method_19325. It then cancels the
 * original method. In any other state the handler returns without cancelling, so method_19321 runs
 * unchanged.
 */
package com.quaratec.net.client.mixin;

import com.quaratec.net.client.cinematic.CinematicManager;
import com.quaratec.net.client.cinematic.CinematicPlayer;
import com.quaratec.net.client.cinematic.FreecamController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {

    /**
     * Mixin binds these abstract declarations to the members of class_4184 with the same names and
     * signatures, so their bodies here are never used.
     */
    @Shadow
    protected abstract void method_19322(class_243 pos);

    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Inject(method = "method_19321", at = @At("HEAD"), cancellable = true)
    private void cinematicScene$onUpdate(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        CinematicManager.State state = CinematicManager.getInstance().getState();
        if (state == CinematicManager.State.FREECAM) {
            FreecamController controller = FreecamController.getInstance();
            controller.tick();
            method_19322(controller.getPos());
            method_19325(controller.getYaw(), controller.getPitch());
            ci.cancel();
        } else if (state == CinematicManager.State.PLAYING || state == CinematicManager.State.PAUSED) {
            CinematicPlayer player = CinematicPlayer.getInstance();
            player.tick();
            method_19322(player.getPos());
            method_19325(player.getYaw(), player.getPitch());
            // Cancelling after the pose is applied skips the rest of method_19321, so its own
            // logic cannot replace that pose.
            ci.cancel();
        }
    }
}
