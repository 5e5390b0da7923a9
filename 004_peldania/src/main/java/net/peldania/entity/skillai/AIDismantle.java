/*
 * Runs one tick of a slash projectile. Each tick it regrows the size attribute, moves the slash
 * along its stored power vector, and checks a line of points across the slash for entity hits.
 * When it strikes something or sits in a wall it carves blocks, then plays impact sound and
 * particles. State lives in the entity's persistent data: cnt1 counts ticks, cnt2 counts impact
 * ticks, cnt6 scales power and lifetime, and cnt_life decays knockback. Keys such as Damage, Range
 * and BlockRange are written just before the attack and block procedures are called. When is_nuke
 * is set, impacts and expiry go to triggerNukeExplosion instead.
 */
package net.peldania.entity.skillai;

import java.util.List;

import net.peldania.entity.skill.DismantleEntity;
import net.mcreator.jujutsucraft.entity.ProjectileSlashEntity;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityAnimationProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ParticleGeneratorSweepingEffectProcedure;
import net.mcreator.jujutsucraft.procedures.ProjectileSlashInsideWallProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class AIDismantle {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;

        // Grows the size attribute's base value back toward the stored "size" by at most 0.5 per
        // tick and never past it. For example, stored 3.0 and current 2.0 gives 2.5 this tick and
        // 3.0 the next.
        if (entity instanceof LivingEntity livingEntity) {
            AttributeInstance attribute = livingEntity
                    .m_21051_(net.mcreator.jujutsucraft.init.JujutsucraftModAttributes.SIZE.get());
            if (attribute != null) {
                double storedSize = entity.getPersistentData().m_128459_("size");
                double currentSize = attribute.m_22115_();
                if (currentSize < storedSize) {
                    attribute.m_22100_(Math.min(currentSize + 0.5, storedSize));
                }
            }
        }

        double endX = entity.m_20185_();
        double endY = entity.m_20186_();
        double endZ = entity.m_20189_();
        // Each point of cnt6 adds 10% to damage and knockback, so cnt6 = 5 gives a powerRate of
        // 1.5 and a Damage of 15 × 1.5 = 22.5.
        double powerRate = 1.0 + entity.getPersistentData().m_128459_("cnt6") * 0.1;
        double size = ReturnEntitySizeProcedure.execute(entity);
        // Block-carving reach grows with the square root of size and is never below 1. Size 4
        // gives 2, and size 0.5 still gives 1.
        double logicSize = Math.max(1.0, Math.sqrt(size));
        GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));

        // A slash whose current animation name contains "vertical" is cut along a line tilted by
        // pitch instead of lying flat. That flag also changes the wall check, the step helper and
        // the particle angles.
        boolean isSweeping = GetEntityAnimationProcedure.execute(entity).contains("vertical");

        // cnt1 advances once per tick. An impact tick takes it back below, so only non-impact
        // ticks count toward the cnt1 lifetime limit.
        entity.getPersistentData().m_128347_("cnt1", entity.getPersistentData().m_128459_("cnt1") + 1.0);
        boolean hit = false;
        double power = 2.0;

        // A pending Stop freezes the slash for one tick unless it is in mode 1. Power 0 zeroes the
        // velocity, so the step loop runs exactly once. The early hit skips the entity scan, and
        // power == 0 forces the impact effects at the end of the tick. Stop is cleared here, so
        // this happens only once per request. In mode 1 the flag is left set and the slash keeps
        // moving.
        if (entity.getPersistentData().m_128471_("Stop")) {
            int mode = 0;

            if (entity instanceof ProjectileSlashEntity projectile) {
                mode = projectile.m_20088_().m_135370_(net.mcreator.jujutsucraft.entity.ProjectileSlashEntity.DATA_mode);
            } else if (entity instanceof DismantleEntity slash) {
                mode = slash.m_20088_().m_135370_(DismantleEntity.DATA_mode);
            }

            if (mode != 1) {
                entity.getPersistentData().m_128379_("Stop", false);
                hit = true;
                power = 0.0;
            }
        }

        double powerX = entity.getPersistentData().m_128459_("x_power") * power;
        double powerY = entity.getPersistentData().m_128459_("y_power") * power;
        double powerZ = entity.getPersistentData().m_128459_("z_power") * power;

        // Velocity is the stored power vector times 2, applied before stepping. Stored powers (1,
        // 0, 0) give a velocity of (2, 0, 0).
        entity.m_20256_(new Vec3(powerX, powerY, powerZ));

        // Speed is split into unit-length steps. A speed of 2 gives direction (1, 0, 0) and two
        // steps. Speeds up to 1 are left as they are and take a single step.
        double v = Math.sqrt(powerX * powerX + powerY * powerY + powerZ * powerZ);

        if (v > 1) {
            powerX /= v;
            powerY /= v;
            powerZ /= v;
        }

        // Always at least one step, and fractions are dropped by the int cast below, so a speed of
        // 2.7 runs two steps.
        double up = Math.max(v, 1);

        for (int index = 0; index < (int) up; index++) {
            // Position is re-read each step, so any movement made during the previous step is
            // picked up.
            endX = entity.m_20185_();
            endY = entity.m_20186_();
            endZ = entity.m_20189_();

            // The slash line's direction is (cos x·cos y, −sin y, sin x·cos y). A flat slash uses
            // yaw with y = 0, giving a horizontal line across the facing direction. A vertical
            // slash adds 90° to both angles, so at pitch 0 the cos y terms vanish and the line
            // runs straight down and up.
            double xAngl = isSweeping ? Math.toRadians(entity.m_146908_() + 90) : Math.toRadians(entity.m_146908_());
            double yAngl = isSweeping ? Math.toRadians(entity.m_146909_() + 90) : 0;

            // Sample five points along the slash line for attacks and hits
            double up2 = -3 * size;
            for (int index2 = 0; index2 < 5; index2++) {
                double checkX = endX + Math.cos(xAngl) * Math.cos(yAngl) * up2;
                double checkY = endY + Math.sin(yAngl) * -1 * up2;
                double checkZ = endZ + Math.sin(xAngl) * Math.cos(yAngl) * up2;

                // These keys are rewritten at every point, just before RangeAttackProcedure is
                // called, so each call starts from the same Damage, Range and effect values.
                entity.getPersistentData().m_128347_("Damage", 15 * powerRate);
                entity.getPersistentData().m_128347_("Range", 3.0 * size);
                entity.getPersistentData().m_128347_("effect", 4);

                int mode = 0;
                if (entity instanceof ProjectileSlashEntity projectile) {
                    mode = projectile.m_20088_().m_135370_(ProjectileSlashEntity.DATA_mode);
                } else if (entity instanceof DismantleEntity slash) {
                    mode = slash.m_20088_().m_135370_(DismantleEntity.DATA_mode);
                }

                // Mode 1 sets ignore and effectConfirm and uses a fixed knockback of 0.5. Other
                // modes fade knockback with age: cnt_life = 10 gives 0.95^10 ≈ 0.60 times
                // powerRate.
                if (mode == 1) {
                    entity.getPersistentData().m_128379_("ignore", true);
                    entity.getPersistentData().m_128347_("effectConfirm", 3);
                    entity.getPersistentData().m_128347_("knockback", 0.5);
                } else {
                    entity.getPersistentData().m_128347_("knockback",
                            1.0 * powerRate * Math.pow(0.95, entity.getPersistentData().m_128459_("cnt_life")));
                }

                RangeAttackProcedure.execute(world, checkX, checkY, checkZ, entity);

                // Once a hit is found, later points in this step skip the scan. The box is
                // inflated by Range/2 on each side, so with Range = 3 × size it is a cube 3 × size
                // wide.
                if (!hit) {
                    Vec3 _center = new Vec3(checkX, checkY, checkZ);
                    List<Entity> _entfound = world
                            .m_6443_(Entity.class,
                                    new AABB(_center, _center).m_82400_(entity.getPersistentData().m_128459_("Range") / 2),
                                    e -> true);
                    for (Entity entityiterator : _entfound) {
                        if (entity == entityiterator)
                            continue;
                        // Only a living, alive entity whose type is not tagged forge:ranged_ammo
                        // counts as a hit, and only when LogicAttackProcedure accepts it for this
                        // slash. The first match ends the scan.
                        if (entityiterator instanceof LivingEntity
                                && !(!entityiterator.m_6084_()
                                        || entityiterator.m_6095_().m_204039_(
                                                net.minecraft.tags.TagKey.m_203882_(
                                                        net.minecraft.core.registries.Registries.f_256939_,
                                                        new net.minecraft.resources.ResourceLocation(
                                                                "forge:ranged_ammo")))
                                        || !LogicAttackProcedure.execute(world, entity, entityiterator))) {
                            hit = true;
                            break;
                        }
                    }
                }
                up2 = up2 + 1.5 * size;
            }

            // A true result from the step helper is also treated as a hit for this step.
            if (net.peldania.util.SlashMovementHelper.handleStepAndCollision(world, entity, powerX, powerY, powerZ,
                    isSweeping)) {
                hit = true;
            }

            if (hit && entity.getPersistentData().m_128471_("anomalies_jjk.is_nuke")) {
                triggerNukeExplosion(world, entity, endX, endY, endZ);
                entity.m_146870_();
                return;
            }

            // Block carving runs on a hit or when the inside-wall check passes. It sweeps points
            // along the same slash line, centred on the position at the start of the step.
            if (hit
                    || ProjectileSlashInsideWallProcedure.execute(world, entity.m_20185_(), entity.m_20186_(),
                            entity.m_20189_(), entity, isSweeping)) {
                if (entity.getPersistentData().m_128471_("anomalies_jjk.is_nuke")) {
                    triggerNukeExplosion(world, entity, endX, endY, endZ);
                    entity.m_146870_();
                    return;
                }
                // Carving strength comes from the Damage key, whatever value it holds after the
                // sampling loop. If it is still 15, range ≈ 3.87 and BlockDamage ≈ 1 + 1.94 =
                // 2.94.
                double range = Math.sqrt(entity.getPersistentData().m_128459_("Damage"));
                // With logicSize 2, range_range is 8, so up2 starts at −16. The loop then runs
                // round(33) = 33 points, one block apart, from −16 to +16.
                double range_range = Math.max(4 * logicSize, 1);
                up2 = Math.round(range_range * -2);

                for (int index2 = 0; index2 < (int) Math.round(range_range * 4 + (double) 1); index2++) {
                    double blockEndX = endX + Math.cos(xAngl) * Math.cos(yAngl) * up2;
                    double blockEndY = endY + Math.sin(yAngl) * -1 * up2;
                    double blockEndZ = endZ + Math.sin(xAngl) * Math.cos(yAngl) * up2;

                    // The destroy call repeats round(cnt6 + 1) times per point, never fewer than
                    // once. For example, cnt6 = 2 runs it three times.
                    for (int index3 = 0; index3 < (int) Math.max(Math.round(entity.getPersistentData()
                            .m_128459_("cnt6") + (double) 1), 1); index3++) {
                        // These keys are set before each BlockDestroyAllDirectionProcedure call.
                        // noEffect is set only after the first call, so every later call in this
                        // tick sees it true until it is cleared after the step loop.
                        entity.getPersistentData().m_128347_("BlockRange", Math.max(1 * logicSize, 1));
                        entity.getPersistentData().m_128347_("BlockDamage", 1 + (range * 0.5));
                        entity.getPersistentData().m_128379_("noParticle", true);
                        entity.getPersistentData().m_128379_("ExtinctionBlock", true);
                        BlockDestroyAllDirectionProcedure.execute(world, blockEndX, blockEndY, blockEndZ, entity);
                        entity.getPersistentData().m_128379_("noEffect", true);
                    }
                    up2 = up2 + 1;
                }
            }

            // Only when the entity is inside a wall is the hit state kept. Mode 1 keeps stepping
            // through it; other modes stop stepping. Otherwise hit is reset so the next step
            // starts clean.
            if (entity.m_5830_()
                    && ProjectileSlashInsideWallProcedure.execute(world, entity.m_20185_(), entity.m_20186_(),
                            entity.m_20189_(), entity, isSweeping)) {
                // In a wall, a mode-1 slash keeps stepping with hit still set, so the entity scan
                // stays skipped. Any other mode leaves the step loop here.
                hit = true;
                if (entity.getPersistentData().m_128471_("anomalies_jjk.is_nuke")) {
                    triggerNukeExplosion(world, entity, endX, endY, endZ);
                    entity.m_146870_();
                    return;
                }
                int mode = 0;
                if (entity instanceof ProjectileSlashEntity projectile) {
                    mode = projectile.m_20088_().m_135370_(ProjectileSlashEntity.DATA_mode);
                } else if (entity instanceof DismantleEntity slash) {
                    mode = slash.m_20088_().m_135370_(DismantleEntity.DATA_mode);
                }

                if (mode != 1)
                    break;
            } else {
                hit = false;
            }
        }
        // Clears the flag set during block carving, so the next tick's first destroy call starts
        // without it.
        entity.getPersistentData().m_128379_("noEffect", false);

        // Impact effects fire on a hit, on a dead entity, or after a Stop freeze (power 0). A nuke
        // skips them and explodes instead.
        if (hit || !entity.m_6084_() || power == 0) {
            if (entity.getPersistentData().m_128471_("anomalies_jjk.is_nuke")) {
                triggerNukeExplosion(world, entity, endX, endY, endZ);
                entity.m_146870_();
                return;
            }
            // Undoes this tick's cnt1 increment and adds to cnt2, so impact ticks advance only the
            // cnt2 limit.
            entity.getPersistentData().m_128347_("cnt1", entity.getPersistentData().m_128459_("cnt1") - 1D);
            entity.getPersistentData().m_128347_("cnt2", entity.getPersistentData().m_128459_("cnt2") + 1D);

            if (world instanceof Level) {
                SoundEvent explodeSound = ForgeRegistries.SOUND_EVENTS
                        .getValue(new ResourceLocation("entity.generic.explode"));
                SoundEvent crushSound = ForgeRegistries.SOUND_EVENTS
                        .getValue(new ResourceLocation("jujutsucraft:crush"));

                // The server plays the impact sounds for nearby players. A client plays them only
                // for itself without distance delay. Volume scales with size, and the explosion is
                // twice as loud as the crush.
                if (!((Level) world).m_5776_()) {
                    if (explodeSound != null) {
                        ((Level) world).m_5594_(null,
                                BlockPos.m_274561_(endX, endY, endZ),
                                explodeSound,
                                SoundSource.NEUTRAL,
                                (float) (1.0 * size),
                                (float) net.minecraft.util.Mth.m_216263_(RandomSource.m_216327_(), 0.8, 1.0));
                    }
                    if (crushSound != null) {
                        ((Level) world).m_5594_(null,
                                BlockPos.m_274561_(endX, endY, endZ),
                                crushSound,
                                SoundSource.NEUTRAL,
                                (float) (0.5 * size),
                                (float) net.minecraft.util.Mth.m_216263_(RandomSource.m_216327_(), 0.9, 1.1));
                    }
                } else {
                    if (explodeSound != null) {
                        ((Level) world).m_7785_(endX, endY, endZ,
                                explodeSound,
                                SoundSource.NEUTRAL,
                                (float) (1.0 * size),
                                (float) net.minecraft.util.Mth.m_216263_(RandomSource.m_216327_(), 0.8, 1.0),
                                false);
                    }
                    if (crushSound != null) {
                        ((Level) world).m_7785_(endX, endY, endZ,
                                crushSound,
                                SoundSource.NEUTRAL,
                                (float) (0.5 * size),
                                (float) net.minecraft.util.Mth.m_216263_(RandomSource.m_216327_(), 0.9, 1.1),
                                false);
                    }
                }
            }

            // Spawns 8 × size crit sweep particles at the end point, truncated, so size 1.5 gives
            // 12. Vertical slashes get a random pitch offset of up to ±90°.
            for (int index6 = 0; index6 < (int) (8 * size); index6++) {
                ParticleGeneratorSweepingEffectProcedure.execute(world,
                        1,
                        isSweeping ? 0 : 180,
                        entity.m_146909_()
                                + (isSweeping
                                        ? 180
                                                * net.minecraft.util.Mth.m_216263_(
                                                        net.minecraft.util.RandomSource.m_216327_(),
                                                        -0.5, 0.5)
                                        : 0),
                        0.5 * size, 2 * size, 0,
                        4, endX, endX, endY, endY,
                        entity.m_146908_(), endZ, endZ,
                        "minecraft:crit");
            }
        }

        double cnt1 = entity.getPersistentData().m_128459_("cnt1");
        double cnt2 = entity.getPersistentData().m_128459_("cnt2");
        double cnt6 = entity.getPersistentData().m_128459_("cnt6");

        // Expiry limits depend on cnt6. With cnt6 = 2 the slash is removed once cnt1 > 12 or cnt2
        // > 7. The cnt1 bonus is capped at 5 and the cnt2 limit stays between 1 and 15. Removal
        // happens only on the server.
        if ((cnt1 > 10 + Math.min(Math.max(cnt6, 0), 5)
                || cnt2 > Math.max(Math.min(cnt6 + 5, 15), 1))
                && !entity.m_9236_().m_5776_()) {
            if (entity.getPersistentData().m_128471_("anomalies_jjk.is_nuke")) {
                triggerNukeExplosion(world, entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            }
            entity.m_146870_();
        }

        // cnt_life grows every tick that reaches here and drives the knockback decay above. The
        // nuke paths return before this line.
        entity.getPersistentData().m_128347_("cnt_life", entity.getPersistentData().m_128459_("cnt_life") + 1);
    }

    /**
     * Runs only on the server, as a single blast at the given point. Damage and range are scaled
     * by the owner's effect amplifier. The owner is looked up by OWNER_UUID, and the slash itself
     * stands in as owner when the lookup returns null.
     */
    private static void triggerNukeExplosion(LevelAccessor world, Entity entity, double x, double y, double z) {
        if (world.m_5776_()) {
            return;
        }

        ServerLevel serverLevel = (ServerLevel) world;

        Entity owner = net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure.execute(world,
                entity.getPersistentData().m_128461_("OWNER_UUID"));
        if (owner == null) {
            owner = entity;
        }

        double baseDamage = 350.0;
        double baseRange = 45.0;

        int strengthAmplifier = 0;
        if (owner instanceof LivingEntity livingOwner) {
            if (livingOwner.m_21023_(MobEffects.f_19600_)) {
                strengthAmplifier = livingOwner.m_21124_(MobEffects.f_19600_).m_19564_();
            }
        }

        // Each amplifier level adds 35 damage and 2 range. Amplifier 2 gives 350 + 70 = 420 damage
        // and 45 + 4 = 49 range.
        double finalDamage = baseDamage + (strengthAmplifier * 35.0);
        double finalRange = baseRange
                + (strengthAmplifier * 2.0);

        SoundEvent explodeSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode"));
        SoundEvent crushSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:crush"));
        SoundEvent sliceSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:slice"));

        // The slice sound falls back to a built-in sound when the registry lookup returns null.
        // The explode and crush sounds are simply skipped when missing.
        if (sliceSound == null) {
            sliceSound = net.minecraft.sounds.SoundEvents.f_12317_;
        }

        BlockPos centerPos = BlockPos.m_274561_(x, y, z);

        if (explodeSound != null) {
            world.m_5594_(null, centerPos, explodeSound, SoundSource.NEUTRAL, 5.0f, 0.6f);
        }
        if (crushSound != null) {
            world.m_5594_(null, centerPos, crushSound, SoundSource.NEUTRAL, 4.0f, 0.8f);
        }

        if (sliceSound != null) {
            world.m_5594_(null, centerPos, sliceSound, SoundSource.NEUTRAL, 4.0f, 0.5f);
        }

        // The nuke overwrites the same keys the normal slash uses, then makes one
        // RangeAttackProcedure call over the full finalRange.
        entity.getPersistentData().m_128347_("Damage", finalDamage);
        entity.getPersistentData().m_128347_("Range", finalRange);
        entity.getPersistentData().m_128347_("effect", 4);
        entity.getPersistentData().m_128347_("knockback", 2.5);
        entity.getPersistentData().m_128379_("ignore", true);
        entity.getPersistentData().m_128379_("ExtinctionBlock", true);

        RangeAttackProcedure.execute(world, x, y, z, entity);

        // Blocks are broken over 60% of the attack range, so a range of 49 gives 29.4.
        double blockDestroyRange = finalRange * 0.6;
        entity.getPersistentData().m_128347_("BlockRange", blockDestroyRange);
        entity.getPersistentData().m_128347_("BlockDamage", 200.0);
        entity.getPersistentData().m_128379_("noParticle", true);
        entity.getPersistentData().m_128379_("ExtinctionBlock", true);
        BlockDestroyAllDirectionProcedure.execute(world, x, y, z, entity);

        // Tracking clients get the centre and a scale of finalRange / 45, so range 49 sends about
        // 1.09.
        net.peldania.network.PacketHandler.sendToTracking(
                new net.peldania.network.S2CDismantleNukeExplosionPacket(
                        x, y, z, (float) (finalRange / baseRange)),
                entity);
    }
}
