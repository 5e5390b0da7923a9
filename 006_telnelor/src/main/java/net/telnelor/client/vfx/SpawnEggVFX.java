/*
 * Supplies screen particles around spawn egg item stacks. Behind the stack it spawns coloured
 * flame tongues whose count, spread, size and lifetime grow with a power value; in front it spawns
 * fewer, smaller sparks. Both phases call spawnFlames. That method reads power from the stack's
 * CursePower tag or a grade item tag, rolls a spawn chance, takes two colours from AnomaliesAPI or
 * the egg itself, and spawns each particle with random offsets, motion and colour. Stacks whose
 * item is not a ForgeSpawnEggItem get no particles.
 */
package net.telnelor.client.vfx;

import com.mojang.datafixers.util.Pair;

import java.awt.Color;

import net.telnelor.api.AnomaliesAPI;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeSpawnEggItem;

import team.lodestar.lodestone.handlers.screenparticle.ParticleEmitterHandler;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.ScreenParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneScreenParticleRenderType;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleHolder;

public class SpawnEggVFX implements ParticleEmitterHandler.ItemParticleSupplier {

    /**
     * Holds no fields, so one shared instance serves every call.
     */
    public static final SpawnEggVFX INSTANCE = new SpawnEggVFX();

    /**
     * partialTick, x and y go unused; particle positions come from the offsets handed to
     * spawnOnStack.
     */
    @Override
    public void spawnEarlyParticles(ScreenParticleHolder target, Level level, float partialTick, ItemStack itemStack, float x, float y) {
        // SOLO fondo: las lenguas de fuego que salen hacia arriba detrás del huevo
        spawnFlames(target, level, itemStack, false);
    }

    @Override
    public void spawnLateParticles(ScreenParticleHolder target, Level level, float partialTick, ItemStack itemStack, float x, float y) {
        // SOLO frente: chispas y brasas vibrantes que pasan por delante
        spawnFlames(target, level, itemStack, true);
    }

    private void spawnFlames(ScreenParticleHolder target, Level level, ItemStack itemStack, boolean isForeground) {
        // The pattern binding gives spawnEggItem, which is needed later for colours; other items
        // return before any random draw.
        if (!(itemStack.m_41720_() instanceof ForgeSpawnEggItem spawnEggItem)) return;

        // Obtener poder maldito (1 a 10)
        double power = 1.0;
        // Priority: an explicit CursePower value wins, then the first matching grade tag (grade0
        // 10, grade1 7, grade2 5, grade3 3, grade4 2), otherwise power stays 1. A stored
        // CursePower is used as is, with no clamping.
        if (itemStack.m_41782_() && itemStack.m_41783_().m_128441_("CursePower")) {
            power = itemStack.m_41783_().m_128459_("CursePower");
        } else if (itemStack.m_204117_(ItemTags.create(new ResourceLocation("jujutsucraft:cursed_tool_grade0")))) {
            power = 10.0;
        } else if (itemStack.m_204117_(ItemTags.create(new ResourceLocation("jujutsucraft:cursed_tool_grade1")))) {
            power = 7.0;
        } else if (itemStack.m_204117_(ItemTags.create(new ResourceLocation("jujutsucraft:cursed_tool_grade2")))) {
            power = 5.0;
        } else if (itemStack.m_204117_(ItemTags.create(new ResourceLocation("jujutsucraft:cursed_tool_grade3")))) {
            power = 3.0;
        } else if (itemStack.m_204117_(ItemTags.create(new ResourceLocation("jujutsucraft:cursed_tool_grade4")))) {
            power = 2.0;
        }

        RandomSource random = level.m_213780_();

        // Probabilidad de spawn = poder / 4: con poder 4 o más siempre spawna
        if (random.m_188500_() > power / 4.0) return;

        int particlesToSpawn;
        if (isForeground) {
            if (random.m_188499_()) return; // Sólo la mitad de las veces spawna en frente para dar más profundidad
            // The bound is (int)(power/3)+1. Power 1 gives bound 1, so exactly one spark; power 10
            // gives bound 4, so 1 plus a draw under 4.
            particlesToSpawn = 1 + random.m_188503_(Math.max(1, (int)(power / 3.0) + 1));
        } else {
            // Cantidad de lenguas de fuego de fondo segun el poder
            particlesToSpawn = (int)(1.0 + Math.pow(power, 1.3) * 0.4);
        }

        Pair<Color, Color> apiColors = AnomaliesAPI.getEggColors(spawnEggItem);
        Color color1, color2;

        // API colours take precedence; the egg's own pair at indices 0 and 1 applies only when
        // getEggColors returns null.
        if (apiColors != null) {
            color1 = apiColors.getFirst();
            color2 = apiColors.getSecond();
        } else {
            color1 = new Color(spawnEggItem.m_43211_(0));
            color2 = new Color(spawnEggItem.m_43211_(1));
        }

        for (int i = 0; i < particlesToSpawn; i++) {
            float spawnX, spawnY;
            if (isForeground) {
                // Alrededor de los lados y cara del huevo
                float side = random.m_188499_() ? 1.0f : -1.0f;
                // For draws between 0 and 1, sparks sit 5 to 8 units left or right of centre and
                // within ±3 vertically, which leaves the middle clear.
                spawnX = side * (5.0f + random.m_188501_() * 3.0f);
                spawnY = (random.m_188501_() - 0.5f) * 6.0f;
            } else {
                // Fuego cubriendo la zona central bajo el huevo
                float randomSpread = 7.0f + (float)power * 0.3f;
                spawnX = (random.m_188501_() - 0.5f) * randomSpread;
                spawnY = (random.m_188501_() - 0.5f) * randomSpread;
            }

            double motionX = (random.m_188500_() - 0.5) * 0.25;
            double motionY = -0.35 - random.m_188500_() * (power * 0.1); // Suben más alto con más poder

            // Start and end colours are drawn independently, so a particle may run from a
            // brightened color1 to a darkened color2, or any other mix.
            Color c1 = random.m_188499_() ? color1.brighter() : color2.brighter();
            Color c2 = random.m_188499_() ? color1.darker() : color2.darker();

            // Power 10 gives 0.23, which is cut to 0.138 for sparks; a random extra of up to 0.04
            // is added to the starting scale below.
            float baseScale = 0.08f + (float)(power * 0.015);
            if (isForeground) baseScale *= 0.6f; // Chispas más pequeñas

            float alpha = isForeground ? 0.95f : 0.85f;

            // Transparency and scale both ease to 0 over a lifetime of 12 plus a draw below 10 +
            // 2*power. That bound is 12 at power 1 and 30 at power 10. Motion is given as two
            // components, matching screen space.
            ScreenParticleBuilder.create(AnomaliesModParticles.PIXEL_SCREEN_PARTICLE, target)
                    .setTransparencyData(GenericParticleData.create(alpha, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(baseScale + random.m_188501_() * 0.04f, 0.0f).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(c1, c2).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.3f).build())
                    .setLifetime(12 + random.m_188503_(10 + (int)(power * 2.0))) // Viven más en alto poder
                    .setMotion(motionX, motionY)
                    .setRenderType(LodestoneScreenParticleRenderType.LUMITRANSPARENT)
                    .spawnOnStack(spawnX, spawnY);
        }
    }
}
