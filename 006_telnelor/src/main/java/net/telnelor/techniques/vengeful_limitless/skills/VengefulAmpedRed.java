package net.telnelor.techniques.vengeful_limitless.skills;

import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.network.ServerVFXDispatch;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Amped Red: charged while Z is held like Amped Blue, then a Vengeful Red is fired from just in
 * front of the caster along its look.
 */
public class VengefulAmpedRed {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        if (VengefulAmpedBlue.charge(world, entity, (pos, high) -> ServerVFXDispatch.spawnRedChargeParticles(world, pos, high))) return;

        double cnt1 = entity.getPersistentData().m_128459_("cnt1");
        // Only the tick after release fires, 1.5 blocks along the view from the eyes, not flagged
        // purple.
        if (cnt1 == 2) {
            Vec3 pos = entity.m_20299_(1.0F).m_82549_(entity.m_20252_(1.0F).m_82490_(1.5));
            VengefulAmpedBlue.spawn(world, AnomaliesModEntities.VENGEFUL_RED.get(), entity, pos, false);
        }
        // The skill ends 8 ticks after the shot.
        if (cnt1 >= 10) entity.getPersistentData().m_128347_("skill", 0.0D);
    }
}
