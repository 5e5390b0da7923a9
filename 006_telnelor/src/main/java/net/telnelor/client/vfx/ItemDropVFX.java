/*
 * Plays a one-shot colored burst at a dropped item on the client. After guards on the level and
 * pause state, it reads a packed RGB int from the stack's tag. It then spawns two fixed-size waves
 * of pixel particles from one point: a larger, slower burst and smaller, faster sparks. Both share
 * a color scheme built from that int and draw from the level's RandomSource.
 */
package net.telnelor.client.vfx;

import java.awt.Color;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class ItemDropVFX {
    public static void spawnDropBurst(ItemEntity entity) {
        Level level = entity.m_9236_();
        // Returns if m_5776_() on the level is false or m_91104_() on the Minecraft instance is
        // true.
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;

        ItemStack stack = entity.m_32055_();
        // Stacks whose m_41782_() is false stop here, so m_41783_() below is read only after this
        // check passes.
        if (!stack.m_41782_()) return;

        int colorInt = stack.m_41783_().m_128451_("OmegaDropColor");
        // hasalpha false means only the low 24 bits count. Example: 0xFF8800 gives (255, 136, 0),
        // and darker() turns it into (178, 95, 0).
        Color baseColor = new Color(colorInt, false);
        Color whiteColor = new Color(255, 255, 255);
        RandomSource random = level.f_46441_;

        double x = entity.m_20185_();
        // Both waves start 0.25 above the entity's position.
        double y = entity.m_20186_() + 0.25;
        double z = entity.m_20189_();

        // Main particle explosion
        int burstSpawns = 50;
        // Fifty particles per call. Horizontal motion is ±0.3 and vertical is -0.2 to 0.4 for
        // draws in 0 to 1, biased upward by the +0.1.
        for (int i = 0; i < burstSpawns; i++) {
            double mx = (random.m_188500_() - 0.5) * 0.6;
            double my = (random.m_188500_() - 0.5) * 0.6 + 0.1;
            double mz = (random.m_188500_() - 0.5) * 0.6;

            // The start is white or a brightened base, and the end is the base or a darkened base,
            // each picked by an independent flip.
            Color startColor = random.m_188499_() ? whiteColor : baseColor.brighter();
            Color endColor = random.m_188499_() ? baseColor : baseColor.darker();

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.25F + (random.m_188501_() * 0.2F), 0.0F).setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2F, 0.6F).build())
                    .setLifetime(15 + random.m_188503_(15))
                    .setMotion(mx, my, mz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, x, y, z);
        }

        // Star-like sparkles
        int sparkSpawns = 35;
        // Thirty-five sparks at 2.5 times the burst's spread: ±0.75 horizontally and -0.55 to 0.95
        // vertically. They have no spin data and no easing on their scale.
        for (int i = 0; i < sparkSpawns; i++) {
            double mx = (random.m_188500_() - 0.5) * 1.5;
            double my = (random.m_188500_() - 0.5) * 1.5 + 0.2;
            double mz = (random.m_188500_() - 0.5) * 1.5;

            Color startColor = random.m_188499_() ? whiteColor : baseColor.brighter();
            Color endColor = random.m_188499_() ? baseColor : baseColor.darker();

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0F, 0.0F).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.1F, 0.0F).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setLifetime(20 + random.m_188503_(15))
                    .setMotion(mx, my, mz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, x, y, z);
        }
    }
}
