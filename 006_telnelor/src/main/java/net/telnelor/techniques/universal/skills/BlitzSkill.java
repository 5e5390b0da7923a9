package net.telnelor.techniques.universal.skills;

import java.util.Comparator;

import net.api.SkillContext;
import net.telnelor.network.ServerVFXDispatch;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tick-driven dash. For up to 6 ticks the user is driven along its look at 1.8 blocks a tick; the
 * first enemy it touches takes one heavy hit and the dash stops there. Dash, impact and stop
 * effects are SkillVFX 23, 24 and 26.
 */
public class BlitzSkill {

    private static final int DASH_TICKS = 6;
    private static final double SPEED = 1.8;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        ctx.addTick(1);
        double tick = ctx.getTick();

        // The client finishes after tick 6; the server may stop sooner on a hit.
        if (world.m_5776_()) {
            if (tick > DASH_TICKS) ctx.finishSkill();
            return;
        }

        if (tick == 1 && world instanceof ServerLevel sl)
            sl.m_5594_(null, BlockPos.m_274561_(x, y, z), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.phantom.flap")),
                    SoundSource.PLAYERS, 1.5F, 1.6F);

        // At most 6 ticks at 1.8 a tick gives about 10.8 blocks of drive.
        if (tick <= DASH_TICKS) {
            Vec3 motion = entity.m_20154_().m_82490_(SPEED);
            ServerVFXDispatch.spawnBlitzDashVFX(world, entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0, 0), motion, 1.0F);
            // Velocity is set anew every tick, so the dash keeps full speed while it lasts.
            entity.m_20256_(motion);
            // Marks the velocity for sending, so a player's client follows the dash.
            entity.f_19864_ = true;
            entity.f_19789_ = 0;

            // The margin covers most of one tick's travel, so a target is not skipped between ticks.
            LivingEntity target = findTarget(world, entity, 1.5);
            if (target != null) {
                strike(world, entity, target, 12.0, 1.5);
                stop(world, entity, ctx);
            }
        } else {
            // Tick 7 with no hit ends the dash.
            stop(world, entity, ctx);
        }
    }

    /** Nearest live enemy the user's box, grown by the given margin, touches; or null. */
    static LivingEntity findTarget(LevelAccessor world, Entity entity, double margin) {
        // The nearest target is picked by squared distance; null when nothing qualifies.
        return world.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(margin),
                        e -> e != entity && e.m_6084_() && LogicAttackProcedure.execute(world, entity, e))
                .stream().min(Comparator.comparingDouble(e -> e.m_20280_(entity))).orElse(null);
    }

    /**
     * One range attack at the target's centre with the user's own Damage, Range and knockback, and
     * the impact effect there.
     */
    static void strike(LevelAccessor world, Entity entity, LivingEntity target, double damage, double knockback) {
        Vec3 hit = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0, 0);
        // These overwrite the user's Damage, Range and knockback, and they stay set afterwards.
        entity.getPersistentData().m_128347_("Damage", damage);
        entity.getPersistentData().m_128347_("Range", 3.0);
        entity.getPersistentData().m_128347_("knockback", knockback);
        RangeAttackProcedure.execute(world, hit.f_82479_, hit.f_82480_, hit.f_82481_, entity);
        ServerVFXDispatch.spawnBlitzImpactVFX(world, hit, 1.0F);
    }

    /**
     * Shared with BlitzRushSkill; always ends the skill on the context.
     */
    static void stop(LevelAccessor world, Entity entity, SkillContext ctx) {
        // Keeps a fifth of the velocity, so the user slides out: at full speed 1.8 becomes 0.36.
        entity.m_20256_(entity.m_20184_().m_82490_(0.2));
        entity.f_19864_ = true;
        ServerVFXDispatch.spawnBlitzStopVFX(world, entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0, 0), 1.0F);
        ctx.finishSkill();
    }
}
