/*
 * Client-side helper that collects living entities in a 24.0 area around the given entity, drops
 * the entity itself, ones failing m_6084_ and ones whose type has any of four excluded tags, then
 * gives each remaining one a 15% chance per call of a SkillVFX highlight at a random point within
 * its size.
 */
package net.syraria.client.potion;

import java.util.List;

import net.syraria.client.vfx.SkillVFX;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Client-side helper untuk menggambar particle indikator Sha Naqba Imuru.
 */
public class ShaNaqbaImuruClientHelper {

    public static void spawnParticles(Level level, LivingEntity entity) {
        // Cari entitas hidup di sekitar dan render visual highlight particle
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class,
            entity.m_20191_().m_82400_(24.0),
            e -> {
                if (e == entity || !e.m_6084_()) return false;
                if (e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:not_living")))) return false;
                if (e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:ranged_ammo")))) return false;
                if (e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("jujutsucraft:ranged_ammo")))) return false;
                return !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:ranged_ammo_no_move")));
            }
        );

        for (LivingEntity nearby : entities) {
            if (Math.random() < 0.15) {
                // X and Z shift by up to half of m_20205_ either way and Y by up to m_20206_
                // upward from m_20182_; a width of 2 gives an X offset in [-1, 1).
                SkillVFX.spawnSniHighlight(level, nearby.m_20182_().m_82520_(
                    (Math.random() - 0.5) * nearby.m_20205_(),
                    Math.random() * nearby.m_20206_(),
                    (Math.random() - 0.5) * nearby.m_20205_()
                ));
            }
        }
    }
}
