/*
 * Runs the Ea summon as a tick-by-tick sequence, advancing the SkillContext counter by one on each
 * call. On every tick the caster must hold the Babylon Key in either hand (a GilgameshEntity
 * always counts as holding it), or the skill ends at once. Up to tick 19 the charge key must also
 * stay held, while an action-bar bar shrinks. At tick 20 it spends 150 cursed energy, broadcasts
 * the chant and sends the unlock animation to tracking clients. At tick 40 it spawns a weapon gate
 * loaded with the Sword of Rupture, and the skill ends at tick 46. Horizontal motion is frozen on
 * every tick that gets past both checks.
 */
package net.syraria.techniques.skills;

import net.syraria.entity.mob.GilgameshEntity;
import net.syraria.entity.skill.BabylonWeaponEntity;
import net.syraria.init.Entities;
import net.syraria.init.Items;
import net.syraria.init.Sounds;
import net.api.SkillContext;
import net.api.util.ChantHelper;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.PlaySaeAnimationPacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.network.PacketDistributor;

public class EaSkill {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        ctx.addTick(1.0);
        double tick = ctx.getTick();

        // Mobs with a living target keep the charge key pressed
        if (entity instanceof Mob mGuard && mGuard.m_5448_() != null && mGuard.m_5448_().m_6084_()) {
            net.api.ai.AIUtils.setBoolean(entity, "PRESS_Z", true);
        }

        // Checks both hands, so the key works in the offhand as well.
        boolean hasKey = false;
        if (entity instanceof LivingEntity le) {
            hasKey = le.m_21205_().m_150930_(Items.BABYLON_KEY.get()) || le.m_21206_().m_150930_(Items.BABYLON_KEY.get());
        }
        if (entity instanceof GilgameshEntity) hasKey = true;

        // CHECK KEY
        if (!hasKey) {
            // The warning is sent only on tick 1, but the key check runs on every tick, so
            // dropping the key mid-charge also cancels the skill.
            if (entity instanceof Player player && !player.m_9236_().m_5776_() && tick == 1.0) {
                player.m_5661_(Component.m_237113_("You must hold the Babylon Key to unlock the gate!"), true);
            }
            net.api.ai.AIUtils.setSkill(entity, 0.0);
            if (entity instanceof LivingEntity le) le.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            ctx.finishSkill();
            return;
        }

        // Cancel if the key is released before the charge completes
        boolean isHoldingFlag = (tick >= 20.0) || ctx.isKeyHeld();

        if (!isHoldingFlag) {
            if (entity instanceof Player player && !player.m_9236_().m_5776_()) {
                // Clears the charge bar left in the action bar by earlier ticks.
                player.m_5661_(Component.m_237119_(), true);
            }
            net.api.ai.AIUtils.setSkill(entity, 0.0);
            if (entity instanceof LivingEntity le) le.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            ctx.finishSkill();
            return;
        }

        // PHASE 1: THE CHARGE FREEZE
        if (entity instanceof LivingEntity le) {
            // Zeroes X and Z speed but keeps Y, so the caster can still fall while charging.
            le.m_20334_(0.0, le.m_20184_().f_82480_, 0.0);
            // The effect lasts 5 ticks at amplifier 255 and is reapplied on each tick, so it never
            // lapses while the skill runs.
            le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 255, false, false, false));
        }

        // --- HUD & Warning Messages ---
        if (tick < 20.0) {
            // Counts the squares on each side of the message. Tick 1: 19 × 0.25 = 4.75, which
            // rounds to 5. Tick 10: 2.5 rounds to 3. Tick 19: 0.25 rounds to 0, leaving the bare
            // message.
            double power = Math.round((20.0 - tick) * 0.25);
            String message = Component.m_237115_("jujutsu.message.long_press").getString();
            for (int i = 0; i < (int) power; i++) {
                message = "■" + message + "■";
            }
            if (entity instanceof Player player && !player.m_9236_().m_5776_()) {
                player.m_5661_(Component.m_237113_(message), true);
            }
        }

        // Tick 20 is reached only once, so the energy cost, chant and packet fire a single time.
        if (tick == 20.0) {
            if (entity instanceof Player player && !player.m_9236_().m_5776_()) {
                player.m_5661_(Component.m_237119_(), true);
            }

            if (!world.m_5776_()) {
                // Consume 150 cursed energy and announce the chant
                ChangeCurseEnergyProcedure.execute(entity, -150.0);
                ChantHelper.broadcastChant(entity, "anomalies_fate.chant.ea_summon", 0xFFD700, 0.9f);

                // Sent to the caster and to every client tracking it, so everyone nearby sees the
                // unlock animation.
                AnomaliesModNetwork.PACKET_HANDLER.send(
                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                        new PlaySaeAnimationPacket(entity.m_19879_(), "anomalies_fate:ea_unlock", 5)
                );
            }
        }

        // Summon Ea through a gate in front of the caster
        if (tick == 40.0 && !world.m_5776_() && entity instanceof LivingEntity shooter) {
            // The spawn point is 1.5 blocks along the horizontal part of the look vector and 0.65
            // below the caster's position. Vertical look is ignored.
            net.minecraft.world.phys.Vec3 look = shooter.m_20154_();
            double spawnX = shooter.m_20185_() + (look.f_82479_ * 1.5);
            double spawnY = shooter.m_20186_() - 0.65;
            double spawnZ = shooter.m_20189_() + (look.f_82481_ * 1.5);

            BabylonWeaponEntity gate = new BabylonWeaponEntity(Entities.BABYLON_WEAPON.get(), shooter.m_9236_());
            // The owner is kept both as the entity owner and as a UUID string in persistent data.
            gate.m_5602_(shooter);
            gate.getPersistentData().m_128359_("OWNER_UUID", shooter.m_20149_());
            SetRangedAmmoProcedure.execute(shooter, gate);
            gate.m_6034_(spawnX, spawnY, spawnZ);
            // The gate is pitched to 90 degrees and faces the caster's yaw.
            gate.m_146926_(90.0F);
            gate.m_146922_(shooter.m_146908_());
            // The previous-rotation fields get the same values, so the first rendered frames do
            // not turn from default angles.
            gate.f_19860_ = 90.0F;
            gate.f_19859_ = shooter.m_146908_();
            // Load the Sword of Rupture as the summoned weapon
            gate.setupEaSummon(new net.minecraft.world.item.ItemStack(Items.SWORD_OF_RUPTURE.get()));
            shooter.m_9236_().m_7967_(gate);

            world.m_5594_(null, BlockPos.m_274446_(new net.minecraft.world.phys.Vec3(spawnX, spawnY, spawnZ)),
                    Sounds.GATE_OPEN.get(), SoundSource.HOSTILE, 0.8f, 1.0f);
            world.m_5594_(null, BlockPos.m_274446_(new net.minecraft.world.phys.Vec3(spawnX, spawnY, spawnZ)),
                    Sounds.EA_SUMMON_START.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
        }

        // The skill stays active for five ticks after the spawn and then ends on tick 46, clearing
        // the skill slot and the cursed technique effect.
        if (tick > 45.0) {
            net.api.ai.AIUtils.setSkill(entity, 0.0);
            if (entity instanceof LivingEntity le) le.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            ctx.finishSkill();
        }
    }
}
