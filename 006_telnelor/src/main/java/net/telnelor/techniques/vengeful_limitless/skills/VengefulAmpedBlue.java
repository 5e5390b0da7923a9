package net.telnelor.techniques.vengeful_limitless.skills;

import java.util.function.BiConsumer;

import net.telnelor.entity.skill.BaseVengefulSkillEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.network.ServerVFXDispatch;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Amped Blue: charged while Z is held, then a Vengeful Blue appears 4 blocks ahead of the caster.
 *
 * Persistent data keys used: cnt1 (phase counter), cnt5 (held ticks), cnt6 (charge 0-5), PRESS_Z.
 * The charge and spawn steps are shared with Amped Red and Amped Purple.
 */
public class VengefulAmpedBlue {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        // Nothing else runs while the charge is held.
        if (charge(world, entity, (pos, high) -> ServerVFXDispatch.spawnBlueChargeParticles(world, pos, high))) return;

        double cnt1 = entity.getPersistentData().m_128459_("cnt1");
        // cnt1 is 2 only on the tick after release, so one Blue spawns per cast.
        if (cnt1 == 2) {
            // The Blue appears 4 blocks along the view from the eyes.
            Vec3 pos = entity.m_20299_(1.0F).m_82549_(entity.m_20252_(1.0F).m_82490_(4.0));
            spawn(world, AnomaliesModEntities.VENGEFUL_BLUE.get(), entity, pos, false);
            ServerVFXDispatch.spawnBlueBurstParticles(world, pos, entity.getPersistentData().m_128459_("cnt6"), false);
        }
        // After release cnt1 climbs by one a tick, so the skill ends 8 ticks after the spawn.
        if (cnt1 >= 10) entity.getPersistentData().m_128347_("skill", 0.0D);
    }

    /**
     * Counts cnt1 up and runs the hold phase. Returns true while the charge is held; on release the
     * caller sees cnt1 == 2 once. Holding Z keeps cnt1 at 1, and every 16 held ticks add one
     * charge level (at most 5) for 20 cursed energy.
     */
    static boolean charge(LevelAccessor world, Entity entity, BiConsumer<Vec3, Boolean> chargeVFX) {
        CompoundTag data = entity.getPersistentData();
        double cnt1 = data.m_128459_("cnt1") + 1;
        data.m_128347_("cnt1", cnt1);
        // Only the first tick of a cast resets the charge and starts a cooldown of at least 20
        // ticks.
        if (cnt1 == 1) {
            data.m_128347_("cnt5", 0);
            data.m_128347_("cnt6", 0);
            if (entity instanceof LivingEntity living && !world.m_5776_())
                living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
                        Math.max(20, (int) data.m_128459_("COOLDOWN_TICKS")), 0, false, false));
        }
        if (cnt1 > 2) return false;

        // Mobs cannot hold a key: they hold until charge 2, or let go when neutralized.
        if (entity instanceof Mob mob)
            data.m_128379_("PRESS_Z", data.m_128459_("cnt6") < 2 && !mob.m_21023_(JujutsucraftModMobEffects.NEUTRALIZATION.get()));
        // If Z is not held even on the first tick, the release comes on tick 2 with charge 0.
        if (!data.m_128471_("PRESS_Z")) return false;

        // Holding pins cnt1 at 1, so the next tick sees 2 again.
        data.m_128347_("cnt1", 1);
        data.m_128347_("cnt5", data.m_128459_("cnt5") + 1);
        // cnt5 past 15 means one level every 16 held ticks; charge 5 takes 80 ticks and 100 cursed
        // energy.
        if (data.m_128459_("cnt5") > 15 && data.m_128459_("cnt6") < 5) {
            data.m_128347_("cnt5", 0);
            data.m_128347_("cnt6", data.m_128459_("cnt6") + 1);
            ChangeCurseEnergyProcedure.execute(entity, -20);
        }
        if (entity instanceof LivingEntity living && !world.m_5776_())
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 4, false, false));
        // The charge effect sits one block in front of the eyes and switches to the high form from
        // charge 3.
        chargeVFX.accept(entity.m_20299_(1.0F).m_82549_(entity.m_20252_(1.0F)), data.m_128459_("cnt6") >= 3);
        return true;
    }

    /**
     * Server only: spawns a skill entity at pos facing as the caster does, owned by the caster,
     * with the caster's charge and look direction (x/y/z_power); purple marks a half of a Hollow
     * Purple. The caster swings its main hand.
     */
    static <T extends BaseVengefulSkillEntity> void spawn(LevelAccessor world, EntityType<T> type, Entity caster, Vec3 pos, boolean purple) {
        if (caster instanceof LivingEntity living) living.m_21011_(InteractionHand.MAIN_HAND, true);
        // The swing shows on both sides; the entity is only made on the server.
        if (!(world instanceof ServerLevel sl)) return;
        T skill = type.m_20615_(sl);
        // If the type cannot be created, nothing spawns.
        if (skill == null) return;
        Vec3 look = caster.m_20252_(1.0F);
        skill.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, caster.m_146908_(), caster.m_146909_());
        SetRangedAmmoProcedure.execute(caster, skill);
        skill.getPersistentData().m_128359_("OWNER_UUID", caster.m_20149_());
        // The skill entity carries the caster's charge at release.
        skill.getPersistentData().m_128347_("cnt6", caster.getPersistentData().m_128459_("cnt6"));
        skill.getPersistentData().m_128347_("x_power", look.f_82479_);
        skill.getPersistentData().m_128347_("y_power", look.f_82480_);
        skill.getPersistentData().m_128347_("z_power", look.f_82481_);
        skill.m_20088_().m_135381_(BaseVengefulSkillEntity.DATA_flag_purple, purple);
        sl.m_7967_(skill);
    }
}
