/*
 * Gives wearers of certain armour a chance to start a guard when attacked, leaving the guard
 * itself to the library's StartGuardProcedure. On each attack it first returns if
 * LogicGuardProcedure.execute reports true, then checks the chest, head and legs slots. Only a
 * JUJUTSU_BODY or CALAMITY_CHESTPLATE chest piece enables guarding. Sneaking players guard every
 * time; others roll against a chance set by their gear.
 */
package net.peldania.event;

import net.peldania.init.ItemInit;
import net.mcreator.jujutsucraft.procedures.LogicGuardProcedure;
import net.mcreator.jujutsucraft.procedures.StartGuardProcedure;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_jjk", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GuardEventHandler {

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_()) return;

        LevelAccessor world = entity.m_9236_();
        // When LogicGuardProcedure.execute(entity) returns true, the gear check and the roll below
        // are skipped entirely.
        if (LogicGuardProcedure.execute(entity)) return;

        ItemStack chest = entity.m_6844_(EquipmentSlot.CHEST);
        ItemStack head = entity.m_6844_(EquipmentSlot.HEAD);
        ItemStack legs = entity.m_6844_(EquipmentSlot.LEGS);

        boolean hasJujutsuBody = chest.m_41720_() == ItemInit.JUJUTSU_BODY.get();
        boolean hasCalamityChest = chest.m_41720_() == ItemInit.CALAMITY_CHESTPLATE.get();
        boolean hasCalamityFull = hasCalamityChest && 
                head.m_41720_() == ItemInit.CALAMITY_HELMET.get() && 
                legs.m_41720_() == ItemInit.CALAMITY_LEGGINGS.get();

        if (hasJujutsuBody || hasCalamityChest) {
            // sneaking players always guard
            if (entity instanceof Player player) {
                if (player.m_6144_()) {
                    StartGuardProcedure.execute(world, entity);
                    return;
                }
            }

            // The chest slot holds one item, so hasJujutsuBody and hasCalamityChest are never both
            // true. For example, a full Calamity set gives 0.40 and the chestplate alone gives
            // 0.25.
            double guardChance = 0.20; // base chance
            if (hasJujutsuBody) {
                guardChance = 0.45; // Jujutsu Body chance
            } else if (hasCalamityFull) {
                guardChance = 0.40; // full set chance
            } else if (hasCalamityChest) {
                guardChance = 0.25; // single piece chance
            }

            // A guard starts when the level's random draw is below guardChance. A draw of 0.30
            // guards with Jujutsu Body (0.45) but not with the Calamity chestplate alone (0.25).
            if (entity.m_9236_().m_213780_().m_188500_() < guardChance) {
                StartGuardProcedure.execute(world, entity);
            }
        }
    }
}
