/*
 * Runs the OldManTodo mob on every tick as a SmartBrainLib behaviour that keeps running with no
 * timeout. After ticking the mob system and refreshing Strength and Resistance, it counts down an
 * ActiveTicks tag on a Vibra Slap held in the off hand, firing BoogieWoogie swaps on even counts.
 * With a live target and a ready action timer, it keeps the weapon counters intact across
 * ResetCounterProcedure. It then casts one of three skills by chance and distance, or falls back
 * to raising TriggerJujutsuAttack. Losing the target resets the action timer.
 */
package net.peldania.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.OldManTodoEntity;
import net.peldania.init.ItemInit;
import net.peldania.technique.misc.BoogieWoogie;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.ai.MobAIContext;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.RotateEntityProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class AIOldManTodo<E extends OldManTodoEntity> extends ExtendedBehaviour<E> {
    public AIOldManTodo() {
        noTimeout();
    }

    @Override protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() { return List.of(); }
    @Override protected boolean shouldKeepRunning(E entity) { return true; }

    @Override
    protected void tick(E entity) {
        if (!entity.m_6084_()) return;
        ServerLevel world = (ServerLevel) entity.m_9236_();

        MobSystem.tickMob(entity);
        MobAIContext aiCtx = new MobAIContext(entity);

        // Constantes de estado
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, 20); // Strength
        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3);  // Resistance

        // --- Lógica de Vibra Slap ---
        ItemStack offHand = entity.m_6844_(EquipmentSlot.OFFHAND);
        // The countdown only runs when the off-hand item is the Vibra Slap and its tag holds
        // ActiveTicks. This class never creates that tag.
        if (offHand.m_41720_() == ItemInit.VIBRA_SLAP.get() && offHand.m_41782_() && offHand.m_41783_().m_128441_("ActiveTicks")) {
            int activeTicks = offHand.m_41783_().m_128451_("ActiveTicks");

            if (activeTicks > 0) {
                // The value is decremented first, but the even test uses the value read before
                // that, so a start of 6 fires on 6, 4 and 2, three times in all.
                offHand.m_41783_().m_128405_("ActiveTicks", activeTicks - 1);

                // Cada 2 ticks
                if (activeTicks % 2 == 0) {
                    // 1. Boogie Woogie al usuario
                    BoogieWoogie.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);

                    // 2. Boogie Woogie a entidad random (si hay)
                    List<LivingEntity> nearby = world.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(16.0),
                            e -> e != entity && e.m_6084_() && (!(e instanceof Player p) || (!p.m_7500_() && !p.m_5833_())));

                    // Candidates lie within 16 blocks of the mob's box and exclude the mob itself;
                    // a player qualifies only when both of its player checks are false. The random
                    // pick can land on the current target. An empty list skips only this second
                    // swap.
                    if (!nearby.isEmpty()) {
                        LivingEntity randomEntity = nearby.get(world.f_46441_.m_188503_(nearby.size()));
                        BoogieWoogie.execute(world, randomEntity.m_20185_(), randomEntity.m_20186_(), randomEntity.m_20189_(), randomEntity);
                    }

                    // 3. RotateEntity si target
                    LivingEntity currentTarget = aiCtx.getTarget();
                    // The mob is turned toward the target's mid-height, its Y plus half its
                    // height.
                    if (currentTarget != null && currentTarget.m_6084_()) {
                        RotateEntityProcedure.execute(currentTarget.m_20185_(), currentTarget.m_20186_() + currentTarget.m_20206_() * 0.5, currentTarget.m_20189_(), entity);
                    }
                }

                // When the count reaches 0, both tags are removed, so the outer check fails on
                // later ticks until ActiveTicks is set again.
                if (activeTicks - 1 <= 0) {
                    offHand.m_41783_().m_128473_("ActiveTicks");
                    offHand.m_41783_().m_128473_("LockedTargetUUID");
                }
            }
        }

        LivingEntity target = aiCtx.getTarget();

        if (target != null && target.m_6084_()) {
            // --- LÓGICA DE HABILIDADES ---
            if (aiCtx.isReadyForSkill(10.0)) {
                double savedMain = entity.getPersistentData().m_128459_("cnt_weapon_main");
                double savedOff = entity.getPersistentData().m_128459_("cnt_weapon_off");

                // The weapon counters are saved above and restored below, so this reset leaves
                // them unchanged.
                ResetCounterProcedure.execute(entity);

                entity.getPersistentData().m_128347_("cnt_weapon_main", savedMain);
                entity.getPersistentData().m_128347_("cnt_weapon_off", savedOff);

                double distance = aiCtx.getDistanceToTarget();
                boolean hasCombatCooldown = aiCtx.hasCombatCooldown();
                boolean isZoneActive = AIUtils.hasEffect(entity, JujutsucraftModMobEffects.ZONE.get());

                // 1. Prioridad: solo con Zone activo - 5%
                if (!hasCombatCooldown && Math.random() < 0.05 && isZoneActive) {
                    // Each branch draws a fresh Math.random. At 5 blocks with Zone active, 2015
                    // comes out 5% of the time and 2007 0.95 × 0.20 = 19%. Without Zone, 2007
                    // comes out 20%.
                    aiCtx.castSkill(2015.0, 300, true);
                }
                // 2. Media distancia - 20%
                else if (!hasCombatCooldown && Math.random() < 0.20 && distance > 8.0 && distance < 24.0) {
                    aiCtx.castSkill(2006.0, 50, true);
                }
                // 3. Corta distancia - 20%
                else if (!hasCombatCooldown && Math.random() < 0.20 && distance < 8.0) {
                    aiCtx.castSkill(2007.0, 50, true);
                }
                // 4. Ataque por defecto
                else {
                    // Also reached whenever a combat cooldown is active, so the mob keeps
                    // attacking then.
                    entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                }
            }

        } else {
            // Reinicia el temporizador si pierde al objetivo
            aiCtx.resetActionTimer();
        }
    }
}
