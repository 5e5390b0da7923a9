package net.fensazo.mixin.jujutuscraft;

import net.fensazo.util.TimeStopDamageHelper;
import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Mixin для перехвата дальних атак во время TimeStop.
 * 
 * Урон по замороженной цели не передаётся в entity.hurt(): он с учётом защиты
 * копится в persistent data вместе с отбрасыванием.
 * Следующий вызов getHealth() возвращает HP на 1 меньше, чтобы процедура
 * считала удар прошедшим.
 */
@Mixin(value = RangeAttackProcedure.class, remap = false)
public class MixinRangeAttackProcedure {
    
    /**
     * Перехватываем entity.hurt() - вызов обычного урона.
     * Для замороженной цели урон добавляется к накопленному значению
     * вместо обычной обработки.
     */
    @Redirect(
        method = "execute",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"),
        remap = true
    )
    private static boolean omega$redirectHurt(Entity target, DamageSource source, float amount) {
        // Only frozen targets take this path; everyone else gets a normal hurt() call at the end.
        if (target.m_9236_() instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(target) && !(handler.canEntityMoveInTimeStop(target))) {
                
                // 1. Идентификация атакующего и тика атаки
                net.minecraft.world.entity.Entity attacker = source.m_7639_();
                String attackerId = attacker != null ? attacker.m_20148_().toString() : "null";
                // The key is attacker UUID plus game time, so one attacker counts only once per
                // tick, while different attackers in the same tick each count.
                String attackKey = attackerId + "_" + target.m_9236_().m_46467_();
                String lastAttackKey = target.getPersistentData().m_128461_("omega_last_ts_attack_key");
                
                // Returns true so the procedure still treats the duplicate as a landed hit.
                if (attackKey.equals(lastAttackKey)) {
                    return true; // Удар этого атакующего в этот тик уже учтён
                }
                target.getPersistentData().m_128359_("omega_last_ts_attack_key", attackKey);

                // 2. Считаем порядок удара для штрафов за серийность
                int hitCount = target.getPersistentData().m_128451_("omega_ts_hit_count");
                // Each later hit scales down by 15%, with a floor of 25%: hits 0, 1, 2 and 5 scale
                // by 1.0, 0.85, 0.7 and 0.25.
                float damageScale = (float) Math.max(0.25, 1.0 - (hitCount * 0.15));
                // The count grows on every new hit; nothing here resets it.
                target.getPersistentData().m_128405_("omega_ts_hit_count", hitCount + 1);

                if (target instanceof net.minecraft.world.entity.LivingEntity livingTarget) {
                    // 3. Страж (Guard)
                    if (livingTarget.m_21023_(JujutsucraftModMobEffects.GUARD.get())) {
                        // The guard reduction reads the target's own "Damage" value and never
                        // pushes the damage below zero.
                        double guardValue = target.getPersistentData().m_128459_("Damage");
                        amount = (float) Math.max(0.0, amount - guardValue);
                    }

                    // 4. Снижение через броню
                    float armor = livingTarget.m_21230_();
                    float toughness = (float) livingTarget.m_21133_(Attributes.f_22285_);
                    // Armor is applied here by hand because the stored damage never goes through
                    // hurt().
                    amount = CombatRules.m_19272_(amount, armor, toughness);

                    // 5. Сопротивление (Resistance)
                    if (livingTarget.m_21023_(MobEffects.f_19606_)) {
                        int amp = livingTarget.m_21124_(MobEffects.f_19606_).m_19564_();
                        // Each Resistance level removes 20%; from amplifier 4 up, the factor
                        // clamps to zero.
                        float reduction = 1.0f - (0.2f * (amp + 1));
                        amount *= Math.max(0.0f, reduction);
                    }

                    // 6. Чары защиты (Protection)
                    int epf = EnchantmentHelper.m_44856_(livingTarget.m_6168_(), source);
                    if (epf > 0) {
                        // Protection points are capped at 20, which removes at most 80%.
                        float reduction = 1.0f - (Math.min(20, epf) * 0.04f);
                        amount *= reduction;
                    }
                }

                // 7. Накопление финального отмасштабированного урона
                float accumulated = target.getPersistentData().m_128457_("omega_accumulated_damage");
                // The hit-order scale is applied after all reductions.
                target.getPersistentData().m_128350_("omega_accumulated_damage", accumulated + (amount * damageScale));
                
                // 8. Сохранение импульса (Knockback)
                if (attacker != null) {
                    target.getPersistentData().m_128359_("omega_last_attacker_uuid", attacker.m_20149_());
                    double dX = target.m_20185_() - attacker.m_20185_();
                    double dZ = target.m_20189_() - attacker.m_20189_();
                    net.minecraft.world.phys.Vec3 direction = new net.minecraft.world.phys.Vec3(dX, 0, dZ);
                    // A target standing almost exactly on the attacker gets no horizontal push,
                    // which avoids normalizing a near-zero vector.
                    if (direction.m_82556_() > 0.001) {
                        direction = direction.m_82541_().m_82490_(0.5 * damageScale);
                    } else {
                        direction = net.minecraft.world.phys.Vec3.f_82478_;
                    }
                    // Knockback is only stored for frozen targets that are a LivingEntity.
                    if (target instanceof net.minecraft.world.entity.LivingEntity livingKbTarget) {
                        net.minecraft.world.phys.Vec3 currentKb = TimeStopDamageHelper.getAccumulatedKnockback(livingKbTarget);
                        TimeStopDamageHelper.setAccumulatedKnockback(livingKbTarget, currentKb.m_82549_(direction));
                    }
                }
                
                // 9. Помечаем, что следующий вызов getHealth должен вернуть HP-1
                target.getPersistentData().m_128379_("omega_ts_hurt_triggered", true);
                
                return true;
            }
        }
        // Targets that are not frozen keep the original damage behaviour.
        return target.m_6469_(source, amount);
    }
    
    /**
     * Перехватываем livingEntity.getHealth() - проверка что здоровье изменилось после хита.
     * 
     * После перехваченного урона возвращаем HP-1, чтобы скрипт думал что был импакт.
     */
    @Redirect(
        method = "execute",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;getHealth()F"),
        remap = true
    )
    private static float omega$redirectGetHealth(net.minecraft.world.entity.LivingEntity entity) {
        // Если мы только что перехватили урон, возвращаем HP-1, чтобы скрипт решил что был импакт
        if (entity.getPersistentData().m_128471_("omega_ts_hurt_triggered")) {
            // Clearing the flag makes the fake drop apply to only one getHealth call.
            entity.getPersistentData().m_128473_("omega_ts_hurt_triggered");
            // The 1 HP drop is only reported, never applied, so the procedure sees the hit as
            // landed.
            return entity.m_21223_() - 1.0f; // Уменьшаем текущее здоровье виртуально
        }
        // Обычный вызов, если урон не перехватывался
        return entity.m_21223_();
    }
}
