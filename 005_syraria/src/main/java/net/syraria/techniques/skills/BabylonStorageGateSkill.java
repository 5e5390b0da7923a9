package net.syraria.techniques.skills;

import net.syraria.entity.BabylonStorageGateEntity;
import net.syraria.init.Entities;
import net.api.SkillContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class BabylonStorageGateSkill {
    /**
     * Runs every tick while the skill is active, but does its work only on tick 1 and then ends
     * itself, so each cast spawns at most one gate.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        ctx.addTick(1.0);

        if (ctx.getTick() == 1.0 && !world.m_5776_() && entity instanceof LivingEntity shooter) {

            // Spawn 2 blocks in front of the caster, horizontally along the look direction
            net.minecraft.world.phys.Vec3 look = shooter.m_20154_();
            // Only the horizontal look components are used, so looking straight up or down puts
            // the gate almost on the caster; a level look of (1, 0, 0) puts it 2 blocks along x
            // and 0.1 up.
            net.minecraft.world.phys.Vec3 spawnPos = shooter.m_20182_().m_82520_(look.f_82479_ * 2.0, 0.1, look.f_82481_ * 2.0);

            // Spawn the Storage Gate
            BabylonStorageGateEntity gate = new BabylonStorageGateEntity(
                    Entities.BABYLON_STORAGE_GATE.get(), shooter.m_9236_());

            // Store the owner's UUID
            gate.getPersistentData().m_128359_("OWNER_UUID", shooter.m_20149_());

            // Position is set before the entity is added, so it appears at the spawn point rather
            // than the origin.
            gate.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

            // Sync rotation to match the caster
            gate.m_146922_(shooter.m_146908_());

            shooter.m_9236_().m_7967_(gate);

            world.m_5594_(null, BlockPos.m_274446_(spawnPos), net.syraria.init.Sounds.GATE_OPEN.get(),
                    net.minecraft.sounds.SoundSource.HOSTILE, 0.8f, 1.0f);

            // Clear the active skill and the cursed technique effect right away
            net.api.ai.AIUtils.setSkill(entity, 0.0);
            // Clearing the skill and removing the effect before finishing keeps the caster from
            // staying in casting state after this one-tick skill.
            shooter.m_21195_(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());

            ctx.finishSkill();
        }
    }
}
