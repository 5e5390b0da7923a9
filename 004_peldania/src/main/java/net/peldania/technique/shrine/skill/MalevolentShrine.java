package net.peldania.technique.shrine.skill;

import net.api.util.ChantHelper;
import net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Heian Shrine slot 20, Domain Expansion: Malevolent Shrine, cast in one tick. The domain centre
 * ("x_pos_doma"/"y_pos_doma"/"z_pos_doma") is the cast position, the caster gets DOMAIN_EXPANSION
 * for 1200 ticks at amplifier 1 (an established domain), starts with no "dust_amount", and a
 * domain entity above the centre names the caster under "RealOwnerUUID".
 * "StartDomainAttack" makes MalevolentShrineActive slash at once; casting again while the domain
 * is up only does that.
 */
public class MalevolentShrine {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		CompoundTag data = entity.getPersistentData();
		// The cast takes one tick, so the skill ends here, before any early return below can leave
		// it running.
		data.m_128347_("skill", 0);
		if (!(world instanceof ServerLevel level) || !(entity instanceof LivingEntity caster))
			return;

		// This is set before the domain check, so a cast while the domain is up still makes
		// MalevolentShrineActive slash on its next tick.
		data.m_128379_("StartDomainAttack", true);
		// A recast on a standing domain keeps its centre, its dust and its remaining time.
		if (caster.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
			return;

		// A "Failed" left over from an earlier domain would stop every slash of this one.
		data.m_128379_("Failed", false);
		// A new domain starts with no dust, even if the last one ended with dust unused.
		data.m_128347_("dust_amount", 0);
		data.m_128347_("x_pos_doma", x);
		data.m_128347_("y_pos_doma", y);
		data.m_128347_("z_pos_doma", z);
		// The effect lasts 1200 ticks at amplifier 1, without ambient flag or particles.
		// MalevolentShrineActive counts its 5-tick rhythm from this duration.
		caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 1200, 1, false, false));
		ChantHelper.broadcastChant(entity, "chant.anomalies_jjk.malevolent_shrine", 0x8B0000, 1.0f);

		DomainExpansionEntityEntity domain = JujutsucraftModEntities.DOMAIN_EXPANSION_ENTITY.get().m_20615_(level);
		if (domain != null) {
			// The entity stands 3 blocks above the centre.
			domain.m_6034_(x, y + 3.0, z);
			// The owner is stored as the caster's UUID string.
			domain.getPersistentData().m_128359_("RealOwnerUUID", entity.m_20149_());
			level.m_7967_(domain);
		}
		level.m_5594_(null, BlockPos.m_274561_(x, y, z), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:domain_expansion")),
				SoundSource.NEUTRAL, 2.0F, 0.8F);
	}
}
