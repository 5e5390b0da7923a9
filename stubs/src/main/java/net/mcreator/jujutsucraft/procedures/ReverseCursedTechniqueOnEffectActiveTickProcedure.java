// Stand-in for JujutsuCraft's ReverseCursedTechniqueOnEffectActiveTickProcedure (not served here): reverse_cursed_technique's active tick heals.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class ReverseCursedTechniqueOnEffectActiveTickProcedure {
    /** On the server the entity heals one health a tick for each level of its reverse_cursed_technique effect. */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living) || world.m_5776_()) return;
        MobEffectInstance effect = living.m_21124_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get());
        if (effect != null) living.m_5634_(effect.m_19564_() + 1);
    }
}
