/*
 * Runs one tick of a moving slash entity. It eases the entity's SIZE attribute toward a stored
 * target and moves the entity by the stored power vector. Across a 3x3 grid on its path it fires
 * range attacks, and on a hit, a collision or wall contact it destroys blocks. Persistent data
 * carries all state between ticks: the counters cnt1, cnt2, cnt6 and cnt_life, the power
 * components, the Stop flag, and the Damage, Range and Block keys handed to the called procedures.
 * An impact tick adds to cnt2 and plays sounds and particles, and once cnt1 or cnt2 passes a limit
 * tied to cnt6 the entity is removed on the server side.
 */
package net.peldania.entity.skillai;

import net.peldania.util.SlashMovementHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ParticleGeneratorSweepingEffectProcedure;
import net.mcreator.jujutsucraft.procedures.ProjectileSlashInsideWallProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class AIDismantleNet {

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;

        // 1) 視覚サイズ更新: SIZE 属性の基本値を persistentData["size"] に向けて滑らかに変化させる
        if (entity instanceof LivingEntity livingEntity) {
            // The size only grows here; a base value above the target is left unchanged. Example:
            // current 1.0 and target 2.2 give 1.5, then 2.0, then 2.2 over three ticks.
            var sizeAttr = livingEntity.m_21051_(JujutsucraftModAttributes.SIZE.get());
            if (sizeAttr != null) {
                double targetSize = entity.getPersistentData().m_128459_("size");
                double current = sizeAttr.m_22115_();

                if (current < targetSize) {
                    double newValue = Math.min(current + 0.5, targetSize);
                    sizeAttr.m_22100_(newValue);
                }
            }
        }

        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();

        double baseRange = 1.2;
        double scaleStep = 0.15;

        // cnt6 scales damage and knockback linearly: cnt6 = 4 gives 1.2 + 0.6 = 1.8, so Damage is
        // 117 and knockback 1.44.
        double sizeScale = baseRange + scaleStep * entity.getPersistentData().m_128459_("cnt6");

        double entitySize = ReturnEntitySizeProcedure.execute(entity);
        // The square root softens size growth for block breaking, and the floor of 1 keeps small
        // entities breaking blocks: size 9 gives 3, and size 0.5 gives 1.
        double sizeUninked = Math.sqrt(entitySize);
        sizeUninked = Math.max(1.0, sizeUninked);

        // cnt1 counts moving ticks; on an impact tick this increment is taken back and cnt2 is
        // raised instead.
        entity.getPersistentData().m_128347_("cnt1", entity.getPersistentData().m_128459_("cnt1") + 1);

        boolean hasHitTarget = false;
        boolean hitDuringTick = false;

        double baseSpeedMultiplier = 1.8;
        double currentSpeedMultiplier = baseSpeedMultiplier;

        // A set Stop flag is cleared here and the tick counts as a hit with zero power, so the
        // slash does not move but still runs its impact handling.
        if (entity.getPersistentData().m_128471_("Stop")) {
            entity.getPersistentData().m_128379_("Stop", false);
            hasHitTarget = true;
            currentSpeedMultiplier = 0.0;
        }

        double x_power = entity.getPersistentData().m_128459_("x_power") * currentSpeedMultiplier;
        double y_power = entity.getPersistentData().m_128459_("y_power") * currentSpeedMultiplier;
        double z_power = entity.getPersistentData().m_128459_("z_power") * currentSpeedMultiplier;

        entity.m_20256_(new Vec3(x_power, y_power, z_power));

        // The full speed sets the number of sub-steps, while each sub-step uses the unit vector.
        // Speed 3.4 gives 3 steps of length 1; speed 0.5 keeps the vector as is and gives one
        // step.
        double speedForward = Math.sqrt(x_power * x_power + y_power * y_power + z_power * z_power);
        if (speedForward > 1.0) {
            x_power /= speedForward;
            y_power /= speedForward;
            z_power /= speedForward;
        }

        int iterations = (int) Math.max(speedForward, 1.0);

        Vec3 forward = new Vec3(x_power, y_power, z_power).m_82541_();
        // A zero power vector gives no direction, so the entity's rotation supplies one instead.
        if (forward.m_82556_() < 0.001) {
            forward = Vec3.m_82498_(entity.m_146909_(), entity.m_146908_());
        }

        Vec3 baseVec = new Vec3(0.0, 1.0, 0.0);
        // A cross product with a nearly parallel reference would be close to zero, so the
        // reference switches to the X axis when forward points almost straight up or down.
        if (Math.abs(forward.m_82526_(baseVec)) > 0.99) {
            baseVec = new Vec3(1.0, 0.0, 0.0);
        }

        // right and up span the plane across the path and lay out the 3x3 grid of hit points,
        // spaced 1.5 times the entity size apart.
        Vec3 right = forward.m_82537_(baseVec).m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();

        for (int k = 0; k < iterations; ++k) {

            // Position is re-read each step, so the grid follows the entity after the step call at
            // the end of the previous pass.
            x = entity.m_20185_();
            y = entity.m_20186_();
            z = entity.m_20189_();

            double spacing = 1.5 * entitySize;

            for (int localY = -1; localY <= 1; ++localY) {
                for (int localX = -1; localX <= 1; ++localX) {

                    Vec3 offset = right.m_82490_(localX * spacing)
                            .m_82549_(up.m_82490_(localY * spacing));

                    double effectX = x + offset.f_82479_;
                    double effectY = y + offset.f_82480_;
                    double effectZ = z + offset.f_82481_;

                    // Attack parameters are passed through persistent data. Range is also read
                    // back below for the hit box: Range / 1.5 = 2 × entitySize.
                    entity.getPersistentData().m_128347_("Damage", 65.0 * sizeScale);
                    entity.getPersistentData().m_128347_("Range", 3.0 * entitySize);
                    entity.getPersistentData().m_128347_("effect", 4.0);
                    entity.getPersistentData().m_128347_("knockback", 0.8 * sizeScale);
                    RangeAttackProcedure.execute(world, effectX, effectY, effectZ, entity);

                    // Once one valid target is found, the search stops for the rest of this step,
                    // but range attacks still fire at every grid point.
                    if (!hasHitTarget) {
                        Vec3 impactCenter = new Vec3(effectX, effectY, effectZ);
                        double hitRadius = entity.getPersistentData().m_128459_("Range") / 1.5;
                        AABB hitBox = new AABB(impactCenter, impactCenter).m_82400_(hitRadius);

                        for (Entity potentialTarget : world.m_6443_(
                                Entity.class, hitBox, targetEntity -> true)) {
                            // Only living, alive entities other than the slash itself count, and
                            // types in the forge:ranged_ammo tag are skipped. The first one that
                            // LogicAttackProcedure accepts marks the hit.
                            if (entity != potentialTarget && (potentialTarget instanceof LivingEntity)) {
                                if (potentialTarget.m_6084_()
                                        && !potentialTarget.m_6095_()
                                                .m_204039_(TagKey.m_203882_(
                                                        Registries.f_256939_,
                                                        new ResourceLocation("forge:ranged_ammo")))) {
                                    if (LogicAttackProcedure.execute(world, entity, potentialTarget)) {
                                        hasHitTarget = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            boolean collided = SlashMovementHelper.handleStepAndCollision(world, entity, x_power, y_power, z_power,
                    false);

            if (collided) {
                hasHitTarget = true;
            }

            // Block destruction runs on a target hit, on a collision, or when
            // ProjectileSlashInsideWallProcedure returns true for the current position.
            if (hasHitTarget || ProjectileSlashInsideWallProcedure.execute(
                    world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, false)) {

                // Block damage grows with the square root of the last Damage value: Damage 117
                // gives about 10.8, so BlockDamage is about 6.9.
                double effectiveDamage = Math.sqrt(entity.getPersistentData().m_128459_("Damage"));
                double maxBlocksBroken = Math.max(5.0 * sizeUninked, 1.0);

                for (int localY = -1; localY <= 1; ++localY) {
                    for (int localX = -1; localX <= 1; ++localX) {

                        Vec3 offset = right.m_82490_(localX * spacing)
                                .m_82549_(up.m_82490_(localY * spacing));

                        double effectX = x + offset.f_82479_;
                        double effectY = y + offset.f_82480_;
                        double effectZ = z + offset.f_82481_;

                        entity.getPersistentData().m_128347_("BlockRange", Math.max(2.0 * sizeUninked, 1.0));
                        entity.getPersistentData().m_128347_("BlockDamage", 1.5 + effectiveDamage * 0.5);
                        entity.getPersistentData().m_128379_("noParticle", true);
                        entity.getPersistentData().m_128379_("ExtinctionBlock", true);
                        BlockDestroyAllDirectionProcedure.execute(world, effectX, effectY, effectZ, entity);

                        // noEffect stays true for later grid points and steps until it is cleared
                        // after the loop.
                        entity.getPersistentData().m_128379_("noEffect", true);
                    }
                }
            }

            // When both checks pass, the loop ends at once as a hit and skips the remaining
            // sub-steps; the break also bypasses the flag reset below.
            if (entity.m_5830_() && ProjectileSlashInsideWallProcedure.execute(
                    world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, false)) {
                hasHitTarget = true;
                break;
            }

            // The hit flag is cleared at the end of every step. It is first recorded in
            // hitDuringTick so that a hit from any step reaches the impact block below.
            hitDuringTick |= hasHitTarget;
            hasHitTarget = false;
        }

        // Resetting noEffect keeps it from carrying into the next tick.
        entity.getPersistentData().m_128379_("noEffect", false);

        // A tick with any hit, a dead entity or a Stop counts as an impact: the cnt1 increment is
        // reversed and cnt2 goes up.
        if (hasHitTarget || hitDuringTick || !entity.m_6084_() || currentSpeedMultiplier == 0.0) {
            entity.getPersistentData().m_128347_("cnt1", entity.getPersistentData().m_128459_("cnt1") - 1);
            entity.getPersistentData().m_128347_("cnt2", entity.getPersistentData().m_128459_("cnt2") + 1);

            // Sounds play only on a non-client level, with volume scaled by entity size and random
            // pitch in 0.8–1.0 and 0.9–1.1.
            if (world instanceof Level serverLevel && !serverLevel.m_5776_()) {
                serverLevel.m_5594_(
                        null,
                        BlockPos.m_274561_(x, y, z),
                        ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")),
                        SoundSource.NEUTRAL,
                        (float) (1.2 * entitySize),
                        (float) Mth.m_216263_(RandomSource.m_216327_(), 0.8, 1.0));
                serverLevel.m_5594_(
                        null,
                        BlockPos.m_274561_(x, y, z),
                        ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:crush")),
                        SoundSource.NEUTRAL,
                        (float) (0.8 * entitySize),
                        (float) Mth.m_216263_(RandomSource.m_216327_(), 0.9, 1.1));
            }

            // The particle count scales with size: size 2 gives 30 calls, and a size below 1/15
            // gives none.
            int particleCount = (int) (15.0 * entitySize);
            for (int i = 0; i < particleCount; ++i) {
                ParticleGeneratorSweepingEffectProcedure.execute(world, 1.0, 180.0,
                        entity.m_146909_(), 0.8 * entitySize, 3.0 * entitySize, 0.0, 4.0,
                        x, x, y, y, entity.m_146908_(), z, z, "minecraft:crit");
            }
        }

        double impactCounter = entity.getPersistentData().m_128459_("cnt1");
        double beamCounter = entity.getPersistentData().m_128459_("cnt2");
        double sizeFactor = entity.getPersistentData().m_128459_("cnt6");

        // With cnt6 = 3, the slash is removed after more than 15 moving ticks or more than 8
        // impacts; cnt6 = 20 gives limits of 17 and 15.
        double clampedSize = Math.min(Math.max(sizeFactor, 0.0), 5.0); // 0〜5の範囲にクランプ

        // 12〜17に制限
        double impactLimit = 12.0 + clampedSize;

        double beamLimit = Math.max(Math.min(sizeFactor + 5.0, 15.0), 1.0); // cnt6+5、1〜15に制限

        if (impactCounter > impactLimit || beamCounter > beamLimit) {
            // Removal runs only when the entity's own level is not client side.
            if (!entity.m_9236_().m_5776_()) {
                entity.m_146870_();
            }
        }

        // cnt_life counts every tick, impact ticks included, and is not read in this method.
        entity.getPersistentData().m_128347_("cnt_life", entity.getPersistentData().m_128459_("cnt_life") + 1);
    }
}
