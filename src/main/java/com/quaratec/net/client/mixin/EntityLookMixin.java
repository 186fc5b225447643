/*
 * While freecam is active, sends the cursor deltas given to method_5872 of class_1297 to
 * FreecamController and cancels the method for one object only. Any other instance, or any state
 * other than FREECAM, falls through to the original method.
 */
package com.quaratec.net.client.mixin;

import com.quaratec.net.client.cinematic.CinematicManager;
import com.quaratec.net.client.cinematic.FreecamController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public class EntityLookMixin {

    @Inject(method = "method_5872", at = @At("HEAD"), cancellable = true)
    private void cinematicScene$onChangeLookDirection(double cursorDeltaX, double cursorDeltaY, CallbackInfo ci) {
        if (CinematicManager.getInstance().getState() != CinematicManager.State.FREECAM) {
            return;
        }

        class_310 client = class_310.method_1551();
        // The mixin runs for every class_1297 instance, and this identity check against field_1724
        // narrows it to one. The Object cast is needed because the compiler sees this as
        // EntityLookMixin.
        if ((Object) this != client.field_1724) {
            return;
        }

        FreecamController.getInstance().applyLook(cursorDeltaX, cursorDeltaY);
        ci.cancel();
    }
}
