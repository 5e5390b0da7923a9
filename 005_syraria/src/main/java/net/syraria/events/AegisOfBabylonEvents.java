/*
 * Cancels incoming damage to Gilgamesh mobs and to players who have
 * KingOfHeroesTechnique.TECHNIQUE_ID in either technique slot, and answers a blocked hit by
 * spawning a deflecting Babylon weapon aimed back along the attack. The single handler filters in
 * a fixed order: the client side and non-positive amounts first, then unqualified targets, then
 * self-inflicted or owner-linked damage, then whether a guard or passive aegis applies, then
 * excluded damage types and attacker bypasses. Only when every filter passes is the event canceled
 * and arrogance possibly drained. A per-target tick stamp in persistent data limits gates to one
 * per 4 ticks.
 */
package net.syraria.events;

import java.util.concurrent.atomic.AtomicBoolean;

import net.syraria.entity.mob.GilgameshEntity;
import net.syraria.entity.skill.BabylonWeaponEntity;
import net.syraria.init.Entities;
import net.syraria.init.Items;
import net.syraria.init.Sounds;
import net.syraria.techniques.KingOfHeroesTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_fate", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AegisOfBabylonEvents {

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        Level level = target.m_9236_();

        // Only the server handles the block, so the client copy of the event returns here with no
        // side effects.
        if (level.m_5776_()) return;

        // Zero or negative hits are ignored, so they neither spawn a gate nor drain arrogance.
        if (event.getAmount() <= 0.0F) return;

        boolean isGilgameshTech = false;
        if (target instanceof GilgameshEntity) {
            isGilgameshTech = true;
        } else if (target instanceof Player player) {
            // Players qualify only when either technique slot holds technique 2700
            AtomicBoolean hasTech = new AtomicBoolean(false);
            // The capability lambda cannot assign a local boolean, so the result passes through
            // the AtomicBoolean; if the capability is absent, the player stays unqualified.
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                JujutsucraftModVariables.PlayerVariables vars = capability;
                if (vars.PlayerCurseTechnique == KingOfHeroesTechnique.TECHNIQUE_ID || vars.PlayerCurseTechnique2 == KingOfHeroesTechnique.TECHNIQUE_ID) {
                    hasTech.set(true);
                }
            });
            isGilgameshTech = hasTech.get();
        }

        if (!isGilgameshTech) {
            return;
        }

        DamageSource source = event.getSource();
        Entity attacker = source.m_7639_();
        Entity directSource = source.m_7640_();

        // Self-inflicted damage is never blocked.
        if (attacker == target || directSource == target) return;

        String targetUUID = target.m_20149_();

        // Projectiles, summons or attackers whose OWNER_UUID equals the target's UUID belong to
        // the target, so their damage passes through.
        if (directSource != null && directSource.getPersistentData().m_128461_("OWNER_UUID").equals(targetUUID)) return;

        if (attacker != null && attacker.getPersistentData().m_128461_("OWNER_UUID").equals(targetUUID)) return;

        // This repeats the ownership exclusion through the owner lookup procedures instead of a
        // direct string comparison.
        if (directSource != null && LogicOwnerExistProcedure.execute(level, directSource)) {
            Entity owner = GetEntityFromUUIDProcedure.execute(level, directSource.getPersistentData().m_128461_("OWNER_UUID"));
            if (owner == target) return;
        }

        if (attacker != null && LogicOwnerExistProcedure.execute(level, attacker)) {
            Entity owner = GetEntityFromUUIDProcedure.execute(level, attacker.getPersistentData().m_128461_("OWNER_UUID"));
            if (owner == target) return;
        }

        boolean isGuarding = target.m_21023_(JujutsucraftModMobEffects.GUARD.get());
        boolean passiveAegis = false;
        boolean willDrainArrogance = false;

        if (target instanceof Player player) {
            // A missing GilgameshArrogance reads as 0. Any positive value or the guard effect
            // enables the passive block, and a hit drains only when arrogance is below 100 and the
            // player is not guarding. For example, 50 unguarded blocks the hit and drops to 48,
            // 100 blocks with no drain, and guarding never drains.
            float arrogance = player.getPersistentData().m_128457_("GilgameshArrogance");
            if (arrogance > 0.0f || isGuarding) {
                passiveAegis = true;
                if (arrogance < 100.0f && !isGuarding) {
                    willDrainArrogance = true;
                }
            }
        } else if (target instanceof GilgameshEntity) {
            // Gilgamesh mobs block on a 65% roll per hit; while guarding they block regardless of
            // the roll, through the check below.
            if (level.f_46441_.m_188501_() < 0.65f) {
                passiveAegis = true;
            }
        }

        if (!isGuarding && !passiveAegis) {
            return;
        }

        // Damage of these types, including the jujutsucraft start_animation type, is never
        // blocked, even when the aegis applies.
        if (source.m_276093_(DamageTypes.f_286979_) ||
                source.m_276093_(DamageTypes.f_268441_) ||
                source.m_276093_(DamageTypes.f_268724_) ||
                source.m_276093_(DamageTypes.f_268722_) ||
                source.m_276093_(DamageTypes.f_268612_) ||
                source.m_276093_(DamageTypes.f_268613_) ||
                source.m_276093_(DamageTypes.f_268671_) ||
                source.m_276093_(DamageTypes.f_268493_) ||
                source.m_276093_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("jujutsucraft", "start_animation")))) {
            return;
        }

        boolean bypassed = false;

        // Any one mark makes the attack bypass: either effect on a living attacker, one of the
        // three listed items in its main hand, or an effectConfirm of 3 or 4 on the direct source,
        // or failing that on the attacker.
        if (attacker instanceof LivingEntity livingAttacker) {
            if (livingAttacker.m_21023_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get()) ||
                    livingAttacker.m_21023_(JujutsucraftModMobEffects.COMEDIAN.get())) {
                bypassed = true;
            }

            Item attackerItem = livingAttacker.m_21205_().m_41720_();
            if (attackerItem == JujutsucraftModItems.INVERTED_SPEAR_OF_HEAVEN.get() ||
                    attackerItem == JujutsucraftModItems.BLACK_ROPE.get() ||
                    attackerItem == Items.DURANDAL.get()) {
                bypassed = true;
            }
        }

        if (directSource != null && (directSource.getPersistentData().m_128459_("effectConfirm") == 3.0 || directSource.getPersistentData().m_128459_("effectConfirm") == 4.0)) {
            bypassed = true;
        } else if (attacker != null && (attacker.getPersistentData().m_128459_("effectConfirm") == 3.0 || attacker.getPersistentData().m_128459_("effectConfirm") == 4.0)) {
            bypassed = true;
        }

        if (bypassed) return;

        // Canceling the attack event prevents the damage entirely; everything after this line is a
        // side effect of a successful block.
        event.setCanceled(true);

        if (willDrainArrogance && target instanceof Player player) {
            // The value is re-read and clamped at zero, so 1.5 becomes 0 rather than -0.5.
            float arrogance = player.getPersistentData().m_128457_("GilgameshArrogance");
            player.getPersistentData().m_128350_("GilgameshArrogance", Math.max(0f, arrogance - 2f));
        }

        // The deflecting gate is spawned at most once every 4 ticks
        long lastBlock = target.getPersistentData().m_128454_("LastAegisBlock");
        // LastAegisBlock reads 0 when absent, so the first block spawns a gate. For example, with
        // a stamp of 100, a hit at tick 103 gives 3, so damage is still canceled but no gate
        // appears; a hit at tick 104 spawns one and restamps.
        if (level.m_46467_() - lastBlock >= 4) {
            target.getPersistentData().m_128356_("LastAegisBlock", level.m_46467_());

            // The attack origin defaults to 1.5 blocks ahead of the target's mid-height along its
            // look vector, then prefers the direct source's mid-height, then the attacker's.
            Vec3 sourcePos = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0f, 0).m_82549_(target.m_20154_().m_82490_(1.5));
            if (directSource != null) {
                sourcePos = directSource.m_20182_().m_82520_(0, directSource.m_20206_() / 2.0f, 0);
            } else if (attacker != null) {
                sourcePos = attacker.m_20182_().m_82520_(0, attacker.m_20206_() / 2.0f, 0);
            }

            Vec3 attackDir = sourcePos.m_82546_(target.m_146892_()).m_82541_();

            // When the origin sits at the eye, normalizing the near-zero difference gives a
            // degenerate vector, so the look direction is used instead.
            if (attackDir.m_82556_() < 0.001) {
                attackDir = target.m_20154_();
            }

            // The gate appears 1.5 blocks from the target's eyes, toward the attack.
            Vec3 spawnPos = target.m_146892_().m_82549_(attackDir.m_82490_(1.5));

            BabylonWeaponEntity gate = new BabylonWeaponEntity(Entities.BABYLON_WEAPON.get(), level);
            gate.m_5602_(target);
            gate.getPersistentData().m_128359_("OWNER_UUID", target.m_20149_());
            gate.getPersistentData().m_128379_("IsAegisDeflect", true);
            gate.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

            // The atan2 results are converted from radians to degrees. The previous-rotation
            // fields get the same values, so the first frame does not interpolate from a stale
            // angle.
            float targetYaw = (float) (Mth.m_14136_(attackDir.f_82479_, attackDir.f_82481_) * 57.2957763671875);
            float targetPitch = (float) (Mth.m_14136_(attackDir.f_82480_, attackDir.m_165924_()) * 57.2957763671875);

            gate.m_146922_(targetYaw);
            gate.m_146926_(targetPitch);
            gate.f_19859_ = targetYaw;
            gate.f_19860_ = targetPitch;

            gate.setShootTime(3);

            // The gate aims at an attacker that is still alive (at its mid-height), else at the
            // direct source's position, else at a point 10 blocks out along the attack direction.
            if (attacker != null && attacker.m_6084_()) {
                gate.setFixedTarget(attacker.m_20182_().m_82520_(0, attacker.m_20206_() / 2.0f, 0));
            } else if (directSource != null) {
                gate.setFixedTarget(directSource.m_20182_());
            } else {
                gate.setFixedTarget(target.m_146892_().m_82549_(attackDir.m_82490_(10.0)));
            }

            // Both sounds play at the target's block position.
            level.m_7967_(gate);
            level.m_5594_(null, target.m_20183_(), Sounds.GATE_OPEN.get(), SoundSource.PLAYERS, 0.6f, 1.5f);
            level.m_5594_(null, target.m_20183_(), Sounds.AEGIS_DEFLECT.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }
}
