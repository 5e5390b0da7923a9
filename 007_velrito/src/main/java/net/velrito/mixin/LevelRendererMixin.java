/*
 * Forces the first boolean argument of renderLevel to false on any frame where mc.f_91074_ has the
 * IsGettingErased flag set, and otherwise leaves it unchanged.
 */
package net.velrito.mixin;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(LevelRenderer.class)
public class LevelRendererMixin {
    @org.spongepowered.asm.mixin.injection.ModifyVariable(method = {"renderLevel", "m_109599_"}, at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private boolean anomalies$hideBlockOutline(boolean original) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        // A null mc.f_91074_ keeps the original value.
        if (mc.f_91074_ != null && mc.f_91074_.getPersistentData().m_128471_("IsGettingErased")) {
            return false;
        }
        return original;
    }
}
