/*
 * Runs one step of a multi-tick beam attack per call, keyed to a tick counter advanced through
 * SkillContext. Tick 1 broadcasts the chant and applies an effect, ticks 1 to 20 send charge
 * visuals, tick 21 spawns the beam entities, and any tick above 60 resets the animation and ends
 * the skill. Every call first re-aims a mob at its target, then recomputes the power level,
 * whether the stronger god beam applies and the mouth position, so all of these follow the caster.
 */
package net.telnelor.techniques.psycho_spirit.skills;

import net.api.SkillContext;
import net.api.util.ChantHelper;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.entity.mob.GodDimpleEntity;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.SkillVFXPacket;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.RotateEntityProcedure;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class DimpleBeamSkill {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        // The counter is advanced before it is read, so every phase check below compares against
        // the value after this call's increment.
        ctx.addTick(1);
        double tick = ctx.getTick();

        // TARGET TRACKING: If the mob has a target, keep turning toward it.
        if (entity instanceof Mob mob && mob.m_5448_() != null) {
            LivingEntity target = mob.m_5448_();
            // Runs on every tick and aims at the target's position raised by half of m_20206_, so
            // the aim stays current through charging and firing.
            RotateEntityProcedure.execute(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), entity);
        }

        double gradeLevel = 1.0;
        boolean isGodBeam = false;

        if (entity instanceof Player player) {
            JujutsucraftModVariables.PlayerVariables vars = (JujutsucraftModVariables.PlayerVariables) player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars != null) {
                gradeLevel = vars.PlayerLevel;
            }

            // Advancement lookups need the server's advancement list, so they run only
            // server-side. Either completed special-grade advancement grants the god beam even
            // below level 20.
            if (!world.m_5776_() && player instanceof ServerPlayer sp) {
                Advancement specialSorcerer = sp.f_8924_.m_129889_().m_136041_(new ResourceLocation("jujutsucraft:sorcerer_special_grade"));
                Advancement specialCurse = sp.f_8924_.m_129889_().m_136041_(new ResourceLocation("jujutsucraft:curse_special_grade"));

                boolean hasAdvancement = (specialSorcerer != null && sp.m_8960_().m_135996_(specialSorcerer).m_8193_())
                        || (specialCurse != null && sp.m_8960_().m_135996_(specialCurse).m_8193_());

                if (hasAdvancement || gradeLevel >= 20.0) {
                    isGodBeam = true;
                    // For example, a level 12 player with the sorcerer special-grade advancement
                    // fires with gradeLevel 20, while a level 35 player keeps 35.
                    gradeLevel = Math.max(gradeLevel, 20.0);
                }
            } else {
                if (gradeLevel >= 20.0) isGodBeam = true;
            }
        } else {
            gradeLevel = entity.getPersistentData().m_128459_("JujutsuGradeLevel");
            // A missing key reads as 0, so a mob without JujutsuGradeLevel falls back to MobLevel;
            // MobLevel 25 then yields a god beam.
            if (gradeLevel <= 0) gradeLevel = entity.getPersistentData().m_128459_("MobLevel");

            if (gradeLevel >= 20.0) isGodBeam = true;
        }

        // --- CHANT ---
        if (tick == 1) {
            if (!world.m_5776_()) {
                // Priority order: the god beam chant first, then the m_6047_ state, then the plain
                // wraither line.
                boolean isOverrun = entity.m_6047_();
                String chant = isGodBeam ? "chant.anomalies.dimple.god_beam" :
                        isOverrun ? "chant.anomalies.dimple.overrun_wraither" :
                                "chant.anomalies.dimple.wraither";
                ChantHelper.broadcastChant(entity, chant, isGodBeam ? 0xFFD700 : 0x55FF55, 1.0f);
            }
            if (entity instanceof LivingEntity le && !world.m_5776_()) {
                // Effect lasting 60 ticks at amplifier 9, with ambient and visible both off.
                le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 9, false, false));
                if (entity instanceof BaseAnomalousEntity bae) bae.setAnimation("plus_ultra");
            }
        }

        // --- POSITIONING ---
        Vec3 eyePos = entity.m_20299_(1.0f);
        // GodDimpleEntity is tested first, so it wins over the DimpleEntity branch. Form 1 uses
        // +1.5 with a possessed player and +4.3 without one; other forms use +0.85. Any other
        // caster keeps its real eye position.
        if (entity instanceof GodDimpleEntity) {
            eyePos = new Vec3(eyePos.f_82479_, entity.m_20186_() + 2.45, eyePos.f_82481_);
        } else if (entity instanceof DimpleEntity dimple) {
            int form = dimple.m_20088_().m_135370_(DimpleEntity.DATA_form);
            if (form == 1) {
                if (dimple.getPossessedPlayer().isPresent()) {
                    eyePos = new Vec3(eyePos.f_82479_, entity.m_20186_() + 1.5, eyePos.f_82481_);
                } else {
                    eyePos = new Vec3(eyePos.f_82479_, entity.m_20186_() + 4.3, eyePos.f_82481_);
                }
            } else {
                eyePos = new Vec3(eyePos.f_82479_, entity.m_20186_() + 0.85, eyePos.f_82481_);
            }
        }
        Vec3 lookDir = entity.m_20154_();
        // Half a block along the look vector and 0.2 lower: an eye at Y 68.3 looking level gives a
        // mouth at Y 68.1.
        Vec3 mouthPos = eyePos.m_82549_(lookDir.m_82490_(0.5)).m_82492_(0, 0.2, 0);

        // --- PHASED VISUALS ---
        // 1-20 Charging, 21 Firing, 61+ Finish

        if (tick <= 20) {
            if (!world.m_5776_() && world instanceof ServerLevel sl) {
                if (tick == 1) {
                    AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(mouthPos.f_82479_, mouthPos.f_82480_, mouthPos.f_82481_, 64, sl.m_46472_())),
                            new SkillVFXPacket(20, mouthPos, lookDir, 1.0f, isGodBeam, entity.m_19879_()));
                }
                if (tick == 16) {
                    AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(mouthPos.f_82479_, mouthPos.f_82480_, mouthPos.f_82481_, 64, sl.m_46472_())),
                            new SkillVFXPacket(21, mouthPos, lookDir, 1.0f, isGodBeam, entity.m_19879_()));
                }

                // Fires on ticks 5, 10, 15 and 20, alongside the one-off packets on ticks 1 and
                // 16. Every packet reaches clients within 64 blocks of the mouth in this
                // dimension.
                if (tick % 5 == 0) {
                    AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(mouthPos.f_82479_, mouthPos.f_82480_, mouthPos.f_82481_, 64, sl.m_46472_())),
                            new SkillVFXPacket(18, mouthPos, lookDir, 1.0f, isGodBeam, entity.m_19879_()));
                }
            }
        } else if (tick == 21) {
            if (!world.m_5776_() && world instanceof ServerLevel sl) {
                if (entity instanceof LivingEntity living) {
                    // Beams spawn only on tick 21 and only for living casters; the m_6047_ state
                    // at that moment picks the scattered volley or the single beam.
                    if (entity.m_6047_()) {
                        // OVERRUN: Fire scattered projectiles (16 for the god beam, otherwise 8).
                        int projectileCount = isGodBeam ? 16 : 8;
                        Vec3 baseLook = entity.m_20154_();

                        for (int i = 0; i < projectileCount; i++) {
                            net.telnelor.entity.skill.DimpleBeamEntity beam = ((net.minecraft.world.entity.EntityType<net.telnelor.entity.skill.DimpleBeamEntity>) net.telnelor.init.AnomaliesModEntities.DIMPLE_BEAM.get()).m_20615_(sl);
                            if (beam != null) {
                                // Scatter the velocity slightly in every 3D direction (x, y, z)
                                double scatterX = (sl.f_46441_.m_188500_() - 0.5) * 0.4;
                                double scatterY = (sl.f_46441_.m_188500_() - 0.5) * 0.4;
                                double scatterZ = (sl.f_46441_.m_188500_() - 0.5) * 0.4;

                                // Each offset lies in [-0.2, 0.2), and normalizing keeps every
                                // speed equal. Look (0,0,1) plus (0.1,-0.05,0.2) normalizes to
                                // about (0.083,-0.041,0.996), which times 1.5 gives
                                // (0.124,-0.062,1.494).
                                Vec3 motion = baseLook.m_82520_(scatterX, scatterY, scatterZ).m_82541_().m_82490_(isGodBeam ? 2.0 : 1.5);

                                beam.setupOverrun(living, isGodBeam, gradeLevel, motion);
                                sl.m_7967_(beam);
                            }
                        }
                    } else {
                        // NORMAL BEAM: Fire a single precise beam.
                        net.telnelor.entity.skill.DimpleBeamEntity beam = ((net.minecraft.world.entity.EntityType<net.telnelor.entity.skill.DimpleBeamEntity>) net.telnelor.init.AnomaliesModEntities.DIMPLE_BEAM.get()).m_20615_(sl);
                        if (beam != null) {
                            beam.setup(living, isGodBeam, gradeLevel);
                            sl.m_7967_(beam);
                        }
                    }
                }
            }
        } else if (tick > 60) {
            // Ticks 22 to 60 do only tracking and positioning; the first tick past 60 clears the
            // animation and finishes through the context.
            if (entity instanceof BaseAnomalousEntity bae && !world.m_5776_()) bae.setAnimation("empty");
            ctx.finishSkill();
        }
    }
}
