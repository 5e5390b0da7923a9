package net.syraria.entity.skillai;

import net.syraria.client.vfx.EaVFX;
import net.syraria.entity.skill.EaBeamEntity;
import net.syraria.network.AnomaliesMobsNetwork;
import net.syraria.network.MobsVFXPacket;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.PacketDistributor;

/**
 * Per-tick logic for EaBeamEntity, on both sides. A normal beam stays at the caster's muzzle on
 * the aim it was given, reaches up to the first block (RANGE at most) and hits along its length
 * every 4 ticks (MobsVFXPacket 9 at the impact). An overrun beam flies with its motion (packet 7
 * as trail) and bursts on the first block or entity it may attack (packet 8). Both last LIFETIME
 * ticks; clients work out the end position themselves from the synced aim.
 */
public class AIEaBeam {
    /**
     * The farthest the normal beam reaches, in blocks. It also caps the attack loop at 64 / 2 + 1
     * = 33 range attacks per hit.
     */
    private static final double RANGE = 64.0;
    /**
     * In ticks. A beam is ended on the first tick its age is above this, so at age 61.
     */
    private static final int LIFETIME = 60;

    /** The muzzle: half a block ahead of the caster's eyes along the beam's aim and 0.2 lower, where the skill's VFX emit. */
    public static void updateBeamPosition(EaBeamEntity beam) {
        LivingEntity caster = beam.caster;
        if (caster == null) return;
        // Recomputed every server tick, so the beam follows the caster's eyes while it keeps its
        // own synced aim.
        Vec3 pos = caster.m_20299_(1.0F).m_82549_(aim(beam).m_82490_(0.5)).m_82492_(0, 0.2, 0);
        beam.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /**
     * The first block along the aim (or RANGE blocks out), the first entity the beam crosses before
     * it, and the normal of the impact, taken as facing back along the beam.
     */
    public static void updateEndPos(EaBeamEntity beam) {
        Level level = beam.m_9236_();
        Vec3 start = beam.m_20182_();
        Vec3 dir = aim(beam);
        beam.endPosition = level.m_45547_(new ClipContext(start, start.m_82549_(dir.m_82490_(RANGE)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, beam)).m_82450_();
        // The normal always faces back along the aim. It is not read from the block face, and it
        // is set even when nothing is hit within RANGE.
        beam.hitNormal = dir.m_82490_(-1.0);
        // The search box is the start-to-end span grown by 1 on every side. hitTarget is reset to
        // null on any tick that finds no entity.
        EntityHitResult hit = ProjectileUtil.m_37304_(level, beam, start, beam.endPosition, new AABB(start, beam.endPosition).m_82400_(1.0),
                e -> e != beam.caster && e instanceof LivingEntity && e.m_6084_());
        beam.hitTarget = hit == null ? null : hit.m_82443_();
    }

    public static void execute(Level level, EaBeamEntity beam) {
        float charge = beam.m_20088_().m_135370_(EaBeamEntity.CHARGE);
        // Clients only recompute the end and draw the aura. They never attack, move or remove the
        // beam.
        if (level.m_5776_()) {
            if (!beam.isOverrun()) {
                updateEndPos(beam);
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> EaVFX.spawnEaBeamAura(level, beam.endPosition, beam.m_20182_(), charge));
            }
            return;
        }
        // This repeats on every tick until OWNER_UUID is present on the beam.
        if (beam.caster != null && !beam.getPersistentData().m_128441_("OWNER_UUID"))
            SetRangedAmmoProcedure.execute(beam.caster, beam);
        // Overrun is checked before the caster-alive test, so an overrun beam keeps flying after
        // its caster dies. It stops only once the caster is null.
        if (beam.isOverrun()) {
            tickOverrun(level, beam, charge);
            return;
        }
        if (beam.caster == null || !beam.caster.m_6084_() || beam.f_19797_ > LIFETIME) {
            beam.m_146870_();
            return;
        }
        updateBeamPosition(beam);
        updateEndPos(beam);
        // The beam attacks on ages divisible by 4, up to 60.
        if (beam.f_19797_ % 4 == 0) {
            // One range attack every 2 blocks from the muzzle to the end.
            Vec3 start = beam.m_20182_();
            Vec3 dir = aim(beam);
            double length = start.m_82554_(beam.endPosition);
            // RangeAttackProcedure reads these keys from the beam's persistent data. For example,
            // charge 10 gives Damage 40 and Range 4.0.
            beam.getPersistentData().m_128347_("Damage", 20.0 + charge * 2.0);
            beam.getPersistentData().m_128347_("Range", 3.0 + charge * 0.1);
            beam.getPersistentData().m_128347_("knockback", 0.5);
            // Using <= means a zero length still attacks once at the muzzle. A length of 10
            // attacks at 0, 2, 4, 6, 8 and 10, six times.
            for (double d = 0; d <= length; d += 2.0) {
                Vec3 p = start.m_82549_(dir.m_82490_(d));
                RangeAttackProcedure.execute(level, p.f_82479_, p.f_82480_, p.f_82481_, beam);
            }
            send(level, beam.endPosition, new MobsVFXPacket(9, beam.endPosition.f_82479_, beam.endPosition.f_82480_, beam.endPosition.f_82481_, charge,
                    (float) beam.hitNormal.f_82479_, (float) beam.hitNormal.f_82480_, (float) beam.hitNormal.f_82481_));
        }
    }

    private static void tickOverrun(Level level, EaBeamEntity beam, float charge) {
        // The position is moved by the motion directly, without collision. The block and entity
        // checks below decide when it stops.
        Vec3 next = beam.m_20182_().m_82549_(beam.m_20184_());
        beam.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        // The trail is sent every other tick.
        if (beam.f_19797_ % 2 == 0)
            send(level, next, new MobsVFXPacket(7, next.f_82479_, next.f_82480_, next.f_82481_, charge, 0, 0, 0));
        boolean blocked = !level.m_46859_(BlockPos.m_274446_(next));
        // The box is 2 blocks across, centred on the new position. LogicAttackProcedure leaves out
        // entities the beam may not attack.
        boolean hit = !level.m_6443_(LivingEntity.class, new AABB(next, next).m_82400_(1.0),
                e -> e != beam.caster && LogicAttackProcedure.execute(level, beam, e)).isEmpty();
        // Every way of ending (blocked, hit, no caster, too old) ends in the same burst.
        if (blocked || hit || beam.caster == null || beam.f_19797_ > LIFETIME) {
            // For example, charge 20 gives radius 2, Range 4 and Damage 30. The packet carries the
            // radius, not the charge.
            float radius = 1.0F + charge * 0.05F;
            beam.getPersistentData().m_128347_("Damage", 10.0 + charge);
            beam.getPersistentData().m_128347_("Range", radius * 2.0);
            beam.getPersistentData().m_128347_("knockback", 1.0);
            RangeAttackProcedure.execute(level, next.f_82479_, next.f_82480_, next.f_82481_, beam);
            send(level, next, new MobsVFXPacket(8, next.f_82479_, next.f_82480_, next.f_82481_, radius, 0, 0, 0));
            beam.m_146870_();
        }
    }

    /** The beam's direction from its synced yaw and pitch (degrees). */
    private static Vec3 aim(EaBeamEntity beam) {
        double yaw = Math.toRadians(beam.getBeamYaw());
        double pitch = Math.toRadians(beam.getBeamPitch());
        // Yaw 0 points to +Z and yaw 90 to -X. Positive pitch points down. The result always has
        // length 1.
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    private static void send(Level level, Vec3 pos, MobsVFXPacket packet) {
        // Goes to players within 128 blocks of pos in the beam's own dimension.
        AnomaliesMobsNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() ->
                new PacketDistributor.TargetPoint(pos.f_82479_, pos.f_82480_, pos.f_82481_, 128, level.m_46472_())), packet);
    }
}
