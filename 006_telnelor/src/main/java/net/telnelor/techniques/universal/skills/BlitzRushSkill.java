package net.telnelor.techniques.universal.skills;

import net.api.SkillContext;
import net.telnelor.network.ServerVFXDispatch;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RotateEntityProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tick-driven rush. On tick 1 it locks a target (a mob's own target, else the nearest enemy
 * within 16 blocks in front); then every 4 ticks, five times, the user blinks to a random side of
 * the target 2.5 blocks out and strikes it. With no target it blinks 8 blocks ahead once. Dash,
 * impact and stop effects are SkillVFX 25, 24 and 26.
 */
public class BlitzRushSkill {

    private static final int STRIKES = 5;
    private static final int INTERVAL = 4;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        ctx.addTick(1);
        double tick = ctx.getTick();
        // With STRIKES 5 and INTERVAL 4, last is 17, and strikes fall on ticks 1, 5, 9, 13 and 17.
        int last = (STRIKES - 1) * INTERVAL + 1;

        // The client only counts ticks and finishes after the last strike; all movement and hits
        // happen on the server.
        if (world.m_5776_()) {
            if (tick > last) ctx.finishSkill();
            return;
        }

        if (tick == 1) {
            LivingEntity target = pickTarget(world, entity);
            // The target is kept by UUID and looked up again every tick; with no target an empty
            // string is stored.
            entity.getPersistentData().m_128359_("BlitzRushTarget", target != null ? target.m_20149_() : "");
            if (world instanceof ServerLevel sl)
                sl.m_5594_(null, BlockPos.m_274561_(x, y, z), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.phantom.flap")),
                        SoundSource.PLAYERS, 2.0F, 1.2F);
            if (target == null) {
                blink(world, entity, entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(8.0)));
                BlitzSkill.stop(world, entity, ctx);
                return;
            }
        }

        // A target that is gone, dead or more than 24 blocks away ends the rush early, as does
        // passing tick 17.
        Entity locked = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("BlitzRushTarget"));
        if (!(locked instanceof LivingEntity target) || !target.m_6084_() || target.m_20280_(entity) > 24 * 24 || tick > last) {
            BlitzSkill.stop(world, entity, ctx);
            return;
        }

        if ((tick - 1) % INTERVAL == 0) {
            // Any direction around the target, at the target's own feet height.
            double angle = entity.m_217043_().m_188500_() * Math.PI * 2;
            Vec3 dest = target.m_20182_().m_82520_(Math.cos(angle) * 2.5, 0, Math.sin(angle) * 2.5);
            blink(world, entity, dest);
            // Faces the target's middle before striking.
            RotateEntityProcedure.execute(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), entity);
            // The last strike hits hardest and throws the target.
            boolean finisher = tick == last;
            // Clearing the hurt immunity lets each strike land though the last one came 4 ticks before.
            target.f_19802_ = 0;
            target.f_20916_ = 0;
            BlitzSkill.strike(world, entity, target, finisher ? 12.0 : 7.0, finisher ? 2.0 : 0.3);
        }
        // Holds the user still between blinks and clears fall distance, so hanging in the air
        // deals no fall damage.
        entity.m_20256_(Vec3.f_82478_);
        entity.f_19864_ = true;
        entity.f_19789_ = 0;
    }

    private static LivingEntity pickTarget(LevelAccessor world, Entity entity) {
        // A mob's own live target is taken whatever its direction or distance; past 24 blocks, the
        // distance check in execute ends the rush on tick 1.
        if (entity instanceof Mob mob && mob.m_5448_() != null && mob.m_5448_().m_6084_())
            return mob.m_5448_();
        Vec3 look = entity.m_20154_();
        LivingEntity best = null;
        // The search box is a cube; the 256 check trims it to a 16-block sphere.
        for (LivingEntity e : world.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(16.0),
                e -> e != entity && e.m_6084_() && LogicAttackProcedure.execute(world, entity, e))) {
            Vec3 to = e.m_20182_().m_82546_(entity.m_20182_());
            // Only enemies within about 60 degrees of the look count.
            if (to.m_82541_().m_82526_(look) < 0.5 || to.m_82556_() > 256)
                continue;
            if (best == null || e.m_20280_(entity) < best.m_20280_(entity))
                best = e;
        }
        return best;
    }

    /** Moves the user to dest at once and draws the rush trail between the two points. */
    private static void blink(LevelAccessor world, Entity entity, Vec3 dest) {
        // The trail is drawn before the move, from the user's mid-height along the whole offset.
        ServerVFXDispatch.spawnBlitzRushDashVFX(world, entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0, 0), dest.m_82546_(entity.m_20182_()), 1.0F);
        entity.m_6021_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
    }
}
