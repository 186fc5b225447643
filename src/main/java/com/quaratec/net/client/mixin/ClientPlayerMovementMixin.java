/*
 * Cancels method_6007 of class_746 at its head while CinematicManager is in FREECAM, PLAYING or
 * PAUSED, so none of that method's body runs then. In every other state it runs as usual.
 */
package com.quaratec.net.client.mixin;

import com.quaratec.net.client.cinematic.CinematicManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public class ClientPlayerMovementMixin {
    @Inject(method = "method_6007", at = @At("HEAD"), cancellable = true)
    private void cinematicScene$onTickMovement(CallbackInfo ci) {
        CinematicManager.State state = CinematicManager.getInstance().getState();
        // These are the same three states in which CameraMixin takes over method_19321.
        if (state == CinematicManager.State.FREECAM
            || state == CinematicManager.State.PLAYING
            || state == CinematicManager.State.PAUSED) {
            ci.cancel();
        }
    }
}
