/*
 * Spawns one gold-tinted twinkle particle at a given position as a skill highlight, drawing spin,
 * lifetime and a small drift from the level's RandomSource.
 */
package net.syraria.client.vfx;

import java.awt.Color;

import net.syraria.init.ParticleRenderTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

/**
 * 技能激活特效管理
 */
public class SkillVFX {
    /**
     * 高亮显示 - 金色闪耀光点
     */
    public static void spawnSniHighlight(Level level, Vec3 pos) {
        // When m_91104_ on the Minecraft instance is true, nothing is spawned or drawn.
        if (Minecraft.m_91087_().m_91104_()) return;
        
        // Unlike the chain's ambient twinkle, this one is not gated by a draw and spawns exactly
        // at pos; each axis drifts by (draw - 0.5) * 0.05, so a draw of 0.9 gives 0.02 and 0.1
        // gives -0.02, and it lives 10 plus a bounded draw of bound 10.
        RandomSource random = level.f_46441_;
        
        // 闪耀光点
        WorldParticleBuilder.create(LodestoneParticleRegistry.TWINKLE_PARTICLE.get())
                .setScaleData(GenericParticleData.create(0.25f, 0).build())
                .setTransparencyData(GenericParticleData.create(0.8f, 0).build())
                .setColorData(ColorParticleData.create(new Color(255, 255, 200), new Color(255, 215, 0)).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                .setLifetime(10 + random.m_188503_(10))
                .setMotion(
                        (random.m_188500_() - 0.5) * 0.05,
                        (random.m_188500_() - 0.5) * 0.05,
                        (random.m_188500_() - 0.5) * 0.05)
                .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }
}
