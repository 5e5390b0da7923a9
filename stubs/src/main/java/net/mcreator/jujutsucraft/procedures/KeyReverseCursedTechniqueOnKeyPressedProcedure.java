// Stand-in for JujutsuCraft's KeyReverseCursedTechniqueOnKeyPressedProcedure (not served here): the reverse cursed technique key starts healing.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class KeyReverseCursedTechniqueOnKeyPressedProcedure {
    /** On the server a living entity gets reverse_cursed_technique until the key is released. */
    public static void execute(Entity entity) {
        if (entity instanceof LivingEntity living && !living.m_9236_().m_5776_())
            living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0, false, false));
    }
}
