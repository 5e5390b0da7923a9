/*
 * Runs a charged beam attack as a per-tick routine: each call advances the skill's tick counter
 * held by SkillContext and branches on its value. Ticks 1 to 20 slow the caster and stream charge
 * effects from a point in front of the caster's right hand. Tick 21 swings the arm, plays a sound,
 * spawns the beam entity aimed along the caster's view and sends a firing-effect packet. Ticks 22
 * to 30 do nothing, and any tick above 30 resets the animation and calls finishSkill. The hand
 * position is recomputed on every call, so it follows the caster while charging.
 */
package net.telnelor.techniques.auraoutput.skills;

import net.api.SkillContext;
import net.telnelor.entity.skill.PsychicEnergyBeamEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.PlaySaeAnimationPacket;
import net.telnelor.network.SkillVFXPacket;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class PsychicEnergyProjection {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Setup engine
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        // The counter is advanced before it is read, so every phase test below sees this call's
        // value rather than the previous call's.
        ctx.addTick(1);
        double tick = ctx.getTick();

        // Position for hand-mounted VFX
        double yawRad = Math.toRadians(entity.m_146908_());
        // A horizontal unit vector perpendicular to the yaw, pointing to the caster's right; at
        // yaw 0 (facing +Z) it is (-1, 0, 0).
        Vec3 rightUnit = new Vec3(-Math.cos(yawRad), 0, -Math.sin(yawRad));
        Vec3 rightOffset = rightUnit.m_82490_(0.375); 
        Vec3 lookDir = entity.m_20154_();

        // Worked example: a caster 1.8 tall at yaw 0 with a level gaze gets hand = position +
        // (-0.375, 1.296, 0.8), which is 72% of body height, shifted right and pushed 0.8 blocks
        // forward.
        Vec3 handPos = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.72, 0).m_82549_(rightOffset).m_82549_(lookDir.m_82490_(0.8));
        double x_pos = handPos.f_82479_;
        double y_pos = handPos.f_82480_;
        double z_pos = handPos.f_82481_;

        // -------------------------------------------------------------
        // Phase 1: Charge VFX & Slowness
        // -------------------------------------------------------------
        if (tick <= 20) {
            
            // Packet sending needs the server-side level; on the client this whole block is
            // skipped.
            if (world instanceof ServerLevel serverLevel) {
                Vec3 chargePos = new Vec3(x_pos, y_pos, z_pos);
                Vec3 look = entity.m_20154_();

                // Trigger the pre-firing animation on the very first tick
                if (tick == 1) {
                    AnomaliesModNetwork.PACKET_HANDLER.send(
                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                        new PlaySaeAnimationPacket(entity.m_19879_(), "psychic_aim", 5)
                    );
                }

                // Send charge VFX every 3 ticks
                if (tick % 3 == 0) {
                    // Within ticks 1 to 20 this fires on ticks 3, 6, 9, 12, 15 and 18, six charge
                    // packets in all. Each goes to players within 64 blocks of the hand in the
                    // caster's dimension.
                    AnomaliesModNetwork.PACKET_HANDLER.send(
                        PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                            x_pos, y_pos, z_pos, 64, serverLevel.m_46472_()
                        )),
                        new SkillVFXPacket(28, chargePos, look, 1f, false, entity.m_19879_())
                    );
                }
            }
            // Slow the user while charging
            if (entity instanceof LivingEntity le && !world.m_5776_()) {
                // Slowness at amplifier 4 for 5 ticks, with no ambient flag and no particles. It
                // is reapplied on every charge tick so it does not lapse before tick 21, and it
                // wears off a few ticks after firing.
                le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 4, false, false));
            }
        } 
        // -------------------------------------------------------------
        // Phase 2: FIRE!
        // -------------------------------------------------------------
        else if (tick == 21) {
            // Not guarded by a server check, so the swing runs on whichever side calls this.
            if (entity instanceof LivingEntity living) {
                living.m_21011_(InteractionHand.MAIN_HAND, true);
            }

            if (world instanceof ServerLevel serverLevel) {
                double spreadYaw = entity.m_146908_();
                double spreadPitch = entity.m_146909_();
                
                double pPitchRad = Math.toRadians(spreadPitch);
                // Yaw and pitch are converted to a unit direction. Yaw 0 with pitch 0 gives (0, 0,
                // 1), and pitch -90 (looking straight up) gives y_power = 1 with no horizontal
                // part.
                double x_power = -Math.sin(Math.toRadians(spreadYaw)) * Math.cos(pPitchRad);
                double y_power = -Math.sin(pPitchRad);
                double z_power = Math.cos(Math.toRadians(spreadYaw)) * Math.cos(pPitchRad);
                
                // Fire sound
                SoundEvent beamSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:beam"));
                // If the named sound is not registered, a vanilla sound at pitch 1.2 plays
                // instead, so the shot still has audio.
                if (beamSound != null) {
                    serverLevel.m_5594_(null, entity.m_20183_(), beamSound, SoundSource.PLAYERS, 1.5F, 1.0F);
                } else {
                    serverLevel.m_5594_(null, entity.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.5F, 1.2F);
                }

                // Spawn Beam Entity
                PsychicEnergyBeamEntity beam = AnomaliesModEntities.PSYCHIC_BEAM.get().m_20615_(serverLevel);
                // Creating the entity can yield null; in that case no beam spawns, but the sound
                // and the firing packet still go out.
                if (beam != null) {
                    beam.m_7678_(x_pos, y_pos, z_pos, (float) spreadYaw, (float) spreadPitch);
                    // Previous-rotation fields are set to the same angles, so the first
                    // interpolated frame starts at the aim instead of blending in from a default.
                    beam.f_19859_ = (float) spreadYaw;
                    beam.f_19860_ = (float) spreadPitch;
                    // Synced data holds the angles as truncated ints, so a yaw of 45.7 is stored
                    // as 45; the rotation set above keeps the fraction.
                    beam.m_20088_().m_135381_(PsychicEnergyBeamEntity.DATA_yaw, (int) spreadYaw);
                    beam.m_20088_().m_135381_(PsychicEnergyBeamEntity.DATA_pitch, (int) spreadPitch);
                    
                    SetRangedAmmoProcedure.execute(entity, beam);

                    // Owner, unit direction and launch origin are written to the beam's persistent
                    // data before it is added to the level, so they are in place when it first
                    // exists there.
                    beam.getPersistentData().m_128359_("OWNER_UUID", entity.m_20149_());
                    beam.getPersistentData().m_128347_("x_power", x_power);
                    beam.getPersistentData().m_128347_("y_power", y_power);
                    beam.getPersistentData().m_128347_("z_power", z_power);
                    beam.getPersistentData().m_128347_("originX", x_pos);
                    beam.getPersistentData().m_128347_("originY", y_pos);
                    beam.getPersistentData().m_128347_("originZ", z_pos);
                    
                    serverLevel.m_7967_(beam);
                }
                
                // Firing Particle Stream (ID 27)
                AnomaliesModNetwork.PACKET_HANDLER.send(
                    PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(x_pos, y_pos, z_pos, 64, serverLevel.m_46472_())),
                    new SkillVFXPacket(27, new Vec3(x_pos, y_pos, z_pos), new Vec3(x_power, y_power, z_power), 1f, false, entity.m_19879_())
                );
            }
        }

        // -------------------------------------------------------------
        // Phase 3: Cleanup
        // -------------------------------------------------------------
        if (tick > 30) {
            // This is a separate test rather than an else branch, so it runs on every call past
            // tick 30 and sends the "empty" animation to the caster and its trackers.
            if (!world.m_5776_()) {
                // Reset the animation
                AnomaliesModNetwork.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                    new PlaySaeAnimationPacket(entity.m_19879_(), "empty", 10)
                );
            }

            // Called after the reset packet is queued, so the animation reset is sent before the
            // skill is ended.
            ctx.finishSkill();
        }
    }

}
