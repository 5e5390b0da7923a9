/*
 * Holds client-only helpers for the Sword of Rupture: playing the spin sound on the local player
 * and deciding from a stored fire time whether the firing animation should still run.
 */
package net.syraria.client.renderer.item;

import net.syraria.init.Sounds;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 客户端辅助工具，封装仅限客户端的逻辑
 */
@OnlyIn(Dist.CLIENT)
public class SwordOfRuptureClientHelper {

    /**
     * 在开始旋转时播放音效
     */
    public static void playSpinSound() {
        Minecraft mc = Minecraft.m_91087_();
        // With no value in f_91074_ the call is skipped and no sound plays.
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5496_(Sounds.EA_ACTIVATE_SPIN.get(), 1.0F, 1.0F);
        }
    }

    /**
     * 检测开火后是否仍在 65 ticks 之内
     * @param fireTime 实体记录的开火时间（game time）
     * @return 如果在射击进行中则返回 true
     */
    public static boolean shouldPlayFireAnim(long fireTime) {
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) return false;
        // With fireTime 100, a time of 165 gives true and 166 gives false; a null level gives
        // false.
        return level.m_46467_() - fireTime <= 65L;
    }
}
