/*
 * Reacts to hits from attackers whose persistent data has the ActivePressurePointHit flag. On the
 * server, such a hit stuns the living target for 60 ticks and strips the Sukuna effect, running
 * its expiry procedure. If the target is one of three Sukuna entity classes, the handler also
 * builds a replacement entity at the target's block position, copies motion, rotation and
 * equipment onto it, and adds it to the level before calling m_146870_ on the original. The
 * handler never cancels the attack event.
 */
package net.velrito.event;

import net.mcreator.jujutsucraft.entity.SukunaEntity;
import net.mcreator.jujutsucraft.entity.SukunaFushiguroEntity;
import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.SukunaEffectEffectExpiresProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_shinka", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PressurePointEvent {

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // The attacker comes from the damage source, and the next check returns if it is not a
        // LivingEntity.
        Entity attacker = event.getSource().m_7639_();
        LivingEntity target = event.getEntity();

        if (!(attacker instanceof LivingEntity) || target == null || !target.m_6084_()) return;

        // Check for the custom Pressure Point flag
        if (!attacker.getPersistentData().m_128471_("ActivePressurePointHit")) return;

        // Ensure self-attack is ignored
        if (target == attacker) return;

        // The effects and the replacement spawn happen only on the server side.
        if (!target.m_9236_().m_5776_()) {
            // Apply Stun
            target.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.STUN.get(), 60, 0, false, false));

            // Remove Sukuna effect
            if (target.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get())) {
                target.m_21195_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get());
                // After removing the effect, the handler runs the expiry procedure itself with the
                // target's position.
                SukunaEffectEffectExpiresProcedure.execute(target.m_9236_(), target.m_20185_(), target.m_20186_(), target.m_20189_(), target);
            }

            // Transform Sukuna into his vessel
            if (target instanceof SukunaEntity || target instanceof SukunaFushiguroEntity || target instanceof SukunaPerfectEntity) {
                if (target.m_9236_() instanceof ServerLevel) {
                    // Only SukunaEntity maps to the Itadori type; the Fushiguro and Perfect
                    // variants both map to the Fushiguro Megumi type.
                    EntityType<?> newEntityType = (target instanceof SukunaEntity)
                            ? JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get()
                            : JujutsucraftModEntities.FUSHIGURO_MEGUMI_SHIBUYA.get();

                    // Built with a null tag at the target's block position as MOB_SUMMONED; it
                    // joins the level only when the ServerLevel call at the end of this block
                    // runs.
                    Entity newEntity = newEntityType.m_262455_((ServerLevel) target.m_9236_(), (CompoundTag) null, null,
                            BlockPos.m_274561_(target.m_20185_(), target.m_20186_(), target.m_20189_()),
                            MobSpawnType.MOB_SUMMONED, false, false);

                    if (newEntity != null) {
                        newEntity.m_146922_(target.m_9236_().m_213780_().m_188501_() * 360F);

                        // Stun the new entity
                        if (newEntity instanceof LivingEntity) {
                            ((LivingEntity) newEntity).m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.STUN.get(), 60, 1, false, false));
                        }

                        // Copy motion and rotation
                        newEntity.m_20256_(new Vec3(target.m_20184_().f_82479_, target.m_20184_().f_82480_, target.m_20184_().f_82481_));
                        // The target's yaw and pitch are copied through several setters and fields
                        // so the new entity faces the same way as the target.
                        newEntity.m_146922_(target.m_146908_());
                        newEntity.m_146926_(target.m_146909_());
                        newEntity.m_5616_(target.m_146908_());
                        newEntity.m_5618_(target.m_146908_());
                        newEntity.f_19859_ = target.m_146908_();
                        newEntity.f_19860_ = target.m_146909_();

                        if (newEntity instanceof LivingEntity) {
                            ((LivingEntity) newEntity).f_20884_ = target.m_146908_();
                            ((LivingEntity) newEntity).f_20886_ = target.m_146908_();
                        }

                        // Copy Equipment
                        if (newEntity instanceof LivingEntity) {
                            // Every slot is filled from the target, and then the chest slot is
                            // emptied if it holds SUKUNA_BODY_CHESTPLATE.
                            for (EquipmentSlot slot : EquipmentSlot.values()) {
                                ((LivingEntity) newEntity).m_8061_(slot, target.m_6844_(slot).m_41777_());
                            }
                            // Remove the Sukuna body chestplate
                            if (((LivingEntity) newEntity).m_6844_(EquipmentSlot.CHEST).m_41720_() == JujutsucraftModItems.SUKUNA_BODY_CHESTPLATE.get()) {
                                ((LivingEntity) newEntity).m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
                            }
                        }

                        ((ServerLevel) target.m_9236_()).m_7967_(newEntity);
                    }
                }
                // Runs for each Sukuna-class target outside the ServerLevel and null checks, so it
                // happens even when no replacement was added.
                target.m_146870_();
            }
        }
    }
}
