package net.telnelor.techniques.vengeful_limitless.skills;

import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.network.ServerVFXDispatch;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Amped Hollow Purple: charged while Z is held like Amped Blue, then a Vengeful Blue and a Vengeful
 * Red, both flagged purple, appear 2 blocks to either side ahead of the caster. They fly along the
 * caster's look, draw together and merge into a Vengeful Purple (AIVengefulBlueRed).
 */
public class VengefulAmpedPurple {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        if (VengefulAmpedBlue.charge(world, entity, (pos, high) -> ServerVFXDispatch.spawnPurpleChargeParticles(world, pos, high))) return;

        double cnt1 = entity.getPersistentData().m_128459_("cnt1");
        // Both halves spawn only on the tick after release.
        if (cnt1 == 2) {
            Vec3 look = entity.m_20252_(1.0F);
            Vec3 front = entity.m_20299_(1.0F).m_82549_(look.m_82490_(1.5));
            // Crossing the look with straight up gives a level vector across the look, so the
            // halves sit 4 blocks apart; looking straight up or down makes it zero and both spawn
            // at front.
            Vec3 side = look.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(2.0);
            VengefulAmpedBlue.spawn(world, AnomaliesModEntities.VENGEFUL_BLUE.get(), entity, front.m_82546_(side), true);
            VengefulAmpedBlue.spawn(world, AnomaliesModEntities.VENGEFUL_RED.get(), entity, front.m_82549_(side), true);
        }
        if (cnt1 >= 10) entity.getPersistentData().m_128347_("skill", 0.0D);
    }
}
