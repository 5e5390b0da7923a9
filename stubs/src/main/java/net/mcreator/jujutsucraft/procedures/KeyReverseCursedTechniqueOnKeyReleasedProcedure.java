// Stand-in for JujutsuCraft's KeyReverseCursedTechniqueOnKeyReleasedProcedure (not served here): releasing the key stops the reverse cursed technique.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class KeyReverseCursedTechniqueOnKeyReleasedProcedure {
    /** On the server the entity's reverse_cursed_technique is removed. */
    public static void execute(Entity entity) {
        if (entity instanceof LivingEntity living && !living.m_9236_().m_5776_())
            living.m_21195_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get());
    }
}
