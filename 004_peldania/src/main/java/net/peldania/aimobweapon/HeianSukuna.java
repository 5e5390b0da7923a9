/*
 * Registers the mob-side attack logic for the HITEN and KAMUTOKE items, so that a mob holding one
 * of them picks and spawns skill entities against its brain target. Each execute returns 0 when
 * the mob has no target, and otherwise a larger value for the heavier attack it chose. The two
 * behaviours interact through the world: when Kamutoke finds a Hiten tornado owned by the same mob
 * nearby, its next use becomes a fused grand strike on that tornado. All randomness comes from the
 * level's own random source.
 */
package net.peldania.aimobweapon;

import java.util.List;

import net.peldania.entity.skill.HitenAirSphereEntity;
import net.peldania.entity.skill.HitenTornadoEntity;
import net.peldania.entity.skill.KamutokeGrandStrikeEntity;
import net.peldania.entity.skill.KamutokeImpactEntity;
import net.peldania.entity.skill.KamutokeStrikeEntity;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.peldania.init.SoundInit;
import net.api.util.MathUtils;
import net.api.weapon.IMobWeaponBehavior;
import net.api.weapon.MobWeaponBehaviorRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.tslat.smartbrainlib.util.BrainUtils;

public class HeianSukuna {

    public static void init(){

        // Hiten reaches 40 blocks, and the tornado branch uses the same upper bound.
        MobWeaponBehaviorRegistry.register(ItemInit.HITEN.get(), new IMobWeaponBehavior() {
            @Override
            public double getMaxDistance(LivingEntity living, ItemStack instance) {
                return 40;
            }

            @Override
            public double execute(ServerLevel world, LivingEntity mob, ItemStack stack) {
                // Distance is read before the null-target check, so it may be computed for a mob
                // with no target, but it is only used once a target exists.
                double distance = MathUtils.getDistanceToTarget(mob);
                LivingEntity target = BrainUtils.getTargetOfEntity(mob);
                if (target == null) return 0.0D;

                // About a one-in-four draw, and only for targets 10 to 40 blocks away. A target 8
                // blocks away therefore always gets the air sphere.
                if (world.f_46441_.m_188501_() < 0.25f && distance >= 10 && distance <= 40){
                    HitenTornadoEntity tornado = new HitenTornadoEntity(EntityInit.HITEN_TORNADO.get(), world);
                    tornado.setOwner(mob);
                    tornado.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                    world.m_7967_(tornado);
                    world.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundInit.HITEN_TORNADO.get(), SoundSource.HOSTILE, 4.0F, 1.0F);
                    return 200;
                }

                HitenAirSphereEntity sphere = new HitenAirSphereEntity(
                        EntityInit.HITEN_AIR_SPHERE.get(), world);
                sphere.setOwner(mob);
                // The sphere is centred half the target's height above its feet, for example 0.9
                // above for a target 1.8 blocks tall.
                sphere.m_6034_(target.m_20185_(), target.m_20186_() + (target.m_20206_() / 2.0), target.m_20189_());
                world.m_7967_(sphere);

                world.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                        SoundInit.HITEN_VACUUM_SPHERE.get(), SoundSource.HOSTILE, 1.5F, 1.0F);
                return 100;
            }

        });

        MobWeaponBehaviorRegistry.register(ItemInit.KAMUTOKE.get(), new IMobWeaponBehavior() {
            public double getMaxDistance(LivingEntity mob, ItemStack stack) { return 40.0; }

            @Override
            public double execute(ServerLevel world, LivingEntity mob, ItemStack stack) {
                LivingEntity target = BrainUtils.getTargetOfEntity(mob);
                if (target == null) return 0.0D;

                // Finds tornados within 60 blocks on every axis of the mob's bounding box whose
                // persistent OWNER_UUID string equals this mob's UUID string, so tornados
                // belonging to other mobs are ignored.
                List<HitenTornadoEntity> tornados = world.m_6443_(HitenTornadoEntity.class,
                        mob.m_20191_().m_82400_(60.0),
                        t -> t.getPersistentData().m_128461_("OWNER_UUID").equals(mob.m_20149_()));

                if (!tornados.isEmpty()) {
                    // Only the first match is used even when several tornados qualify, and this
                    // fusion branch takes priority over every other attack.
                    HitenTornadoEntity activeTornado = tornados.get(0);
                    KamutokeGrandStrikeEntity grandStrike = new KamutokeGrandStrikeEntity(EntityInit.KAMUTOKE_GRAND_STRIKE.get(), world);
                    grandStrike.setOwner(mob);
                    grandStrike.m_6034_(activeTornado.m_20185_(), activeTornado.m_20186_(), activeTornado.m_20189_());
                    grandStrike.setDelay(5);
                    grandStrike.setFusion(true);
                    world.m_7967_(grandStrike);
                    return 300;
                }

                // With no owned tornado nearby, a roughly one-in-four draw drops an unfused grand
                // strike on the target itself.
                if (world.f_46441_.m_188501_() < 0.25f) {
                    KamutokeGrandStrikeEntity grandStrike = new KamutokeGrandStrikeEntity(EntityInit.KAMUTOKE_GRAND_STRIKE.get(), world);
                    grandStrike.setOwner(mob);
                    grandStrike.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                    grandStrike.setDelay(5);
                    grandStrike.setFusion(false);
                    world.m_7967_(grandStrike);
                    return 200;
                }

                // Scatter strikes on the ground 4 to 24 blocks around the mob
                int strikeCount = 15 + world.f_46441_.m_188503_(10);
                // Fifteen plus a draw of 0 to 9 gives between 15 and 24 strikes.
                for (int i = 0; i < strikeCount; ++i) {
                    // The radius is 4 plus a draw times 20, so a draw of 0.5 gives 14 blocks. The
                    // angle covers the full circle, so an angle of 0 puts that strike 14 blocks
                    // along +X from the mob.
                    double radius = 4.0D + world.f_46441_.m_188500_() * 20.0D;
                    double angle = world.f_46441_.m_188500_() * Math.PI * 2.0D;
                    double targetX = mob.m_20185_() + Math.cos(angle) * radius;
                    double targetZ = mob.m_20189_() + Math.sin(angle) * radius;

                    // Y comes from the MOTION_BLOCKING heightmap at that column, so each strike
                    // lands on the top surface there rather than at the mob's height.
                    BlockPos pos = world.m_5452_(Heightmap.Types.MOTION_BLOCKING, BlockPos.m_274561_(targetX, mob.m_20186_(), targetZ));
                    spawnStrike(world, mob, targetX, pos.m_123342_(), targetZ, false, true, false);
                }

                // A final fast, airborne strike with no impact entity aims at the target's
                // mid-body.
                spawnStrike(world, mob, target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0D, target.m_20189_(), true, false, true);
                return 100;
            }

            // When fast is set, the delay is drawn from 0 to 14 instead of 0 to 49. The strike and
            // its optional impact share the same delay and variant (0 to 2) so that the two line
            // up.
            private void spawnStrike(ServerLevel world, LivingEntity mob, double x, double y, double z, boolean fast, boolean spawnImpact, boolean airborne) {
                int delay = fast ? world.f_46441_.m_188503_(15) : world.f_46441_.m_188503_(50);
                int variant = world.f_46441_.m_188503_(3);

                KamutokeStrikeEntity strike = new KamutokeStrikeEntity(EntityInit.KAMUTOKE_STRIKE.get(), world);
                strike.setOwner(mob);
                strike.m_6034_(x, y, z);
                strike.setDelay(delay);
                strike.setVariant(variant);
                strike.setAirborne(airborne);
                world.m_7967_(strike);

                if (spawnImpact) {
                    KamutokeImpactEntity impact = new KamutokeImpactEntity(EntityInit.KAMUTOKE_IMPACT.get(), world);
                    impact.m_6034_(x, y, z);
                    impact.setDelay(delay);
                    impact.setVariant(variant);
                    world.m_7967_(impact);
                }
            }
        });

    }

}
