/*
 * A debug item for testing mob cursed-technique skills and a mob's test-of-strength state.
 * Right-clicking air on the server either applies Terrified to the user (when sneaking) or prints
 * usage hints. Right-clicking a mob resolves its technique through TechniqueRegistry and builds a
 * list of skill slots; sneaking cycles a per-mob selected index stored in the mob's persistent
 * data, while a plain click casts that slot through AIUtils.castSkill. Hitting a mob clears the
 * tested_strength flag, and for HeianSukunaEntity it also resets cnt_target.
 */
package net.peldania.item;

import java.util.List;

import javax.annotation.Nullable;

import net.peldania.init.MobPotionsInit;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.peldania.technique.shrine.HeianSukunaTechnique;

public class TechniqueDebugStickItem extends Item {

    public TechniqueDebugStickItem() {
        super(new Item.Properties().m_41486_().m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Effects and chat messages are applied only where f_46443_ is false, so each message is
        // sent once rather than once per side.
        if (!level.f_46443_) {
            if (player.m_6144_()) {
                // 200 ticks with amplifier 0 matches the "10 seconds" stated in the chat message;
                // the two false flags are passed as-is.
                player.m_7292_(
                        new MobEffectInstance(MobPotionsInit.TERRIFIED.get(), 200, 0, false, false));
                player.m_213846_(
                        Component.m_237113_(
                                "§a[Debug Stick] §fApplied §cTerrified §feffect to yourself for 10 seconds. Survive any hit from Heian Sukuna to test Worthiness!"));
            } else {
                player.m_213846_(
                        Component.m_237113_(
                                "§a[Debug Stick] §fRight-click a mob to activate, or Shift + Right-click to cycle their skills!"));
                player.m_213846_(
                        Component.m_237113_(
                                "§a[Debug Stick] §fShift + Right-click air to apply §cTerrified §fto yourself. Left-click Sukuna to reset his Test of Strength flag!"));
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Level level = player.m_9236_();
        if (!level.f_46443_) {
            // The technique id is read as a double from persistent data, but a HeianSukunaEntity
            // always uses HeianSukunaTechnique.TECHNIQUE_ID instead.
            double techniqueId = target.getPersistentData().m_128459_("MobCurseTechnique");
            if (target instanceof net.peldania.entity.mob.HeianSukunaEntity) {
                techniqueId = HeianSukunaTechnique.TECHNIQUE_ID;
            }

            // Get list of valid skill slots from the mob's technique
            java.util.List<Integer> slots = new java.util.ArrayList<>();
            // The id is truncated to int for the lookup; an unknown id gives null, which leads to
            // the fallback slot list.
            net.api.CustomTechnique tech = net.registry.TechniqueRegistry.getTechnique((int) techniqueId);
            if (tech != null) {
                slots.addAll(tech.getAllSkills().keySet());
            }
            if (slots.isEmpty()) {
                // If there is no technique, or it defines no skills, these 13 fixed slots are used
                // so cycling and casting still have something to select.
                slots = java.util.Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 11, 12, 13, 20, 21);
            }

            if (player.m_6144_()) {
                // Shift + Right Click -> Cycle selected slot
                int slotIndex = target.getPersistentData().m_128451_("DebugSelectedSlotIndex");
                // The stored index advances and wraps; with the 13 fallback slots, index 12 steps
                // to 0.
                slotIndex = (slotIndex + 1) % slots.size();
                target.getPersistentData().m_128405_("DebugSelectedSlotIndex", slotIndex);
                int selectedSlot = slots.get(slotIndex);

                // Send Skill Name to owner in chat!
                if (tech != null && tech.getSkill(selectedSlot) != null) {
                    net.api.CustomSkill skill = tech.getSkill(selectedSlot);
                    player.m_213846_(Component.m_237113_(
                            "§a[Debug Stick] §d" + target.m_5446_().getString() + " §fselected: §e" + skill.name
                                    + " §7(Slot " + selectedSlot + ")"));
                } else {
                    player.m_213846_(
                            Component.m_237113_("§a[Debug Stick] §fselected: §eSlot " + selectedSlot));
                }
            } else {
                // Right Click -> Cast selected slot
                int slotIndex = target.getPersistentData().m_128451_("DebugSelectedSlotIndex") % slots.size();
                int selectedSlot = slots.get(slotIndex);

                // Skill ids pack technique and slot as technique × 100 + slot; technique 7 with
                // slot 12 gives 712.0.
                double skillId = techniqueId * 100.0 + selectedSlot;

                // Send Skill Name to owner in chat!
                if (tech != null && tech.getSkill(selectedSlot) != null) {
                    net.api.CustomSkill skill = tech.getSkill(selectedSlot);
                    player.m_213846_(Component.m_237113_(
                            "§a[Debug Stick] §fForcing §d" + target.m_5446_().getString() + " §fto cast: §e"
                                    + skill.name));
                } else {
                    player.m_213846_(
                            Component.m_237113_(
                                    "§a[Debug Stick] §fForcing §d" + target.m_5446_().getString() + " §fto cast: §eSkill ID "
                                            + (int) skillId));
                }

                net.api.ai.AIUtils.castSkill(target, skillId, 0, false);
            }
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Runs only off the client, and it returns true on both sides.
        if (!attacker.m_9236_().m_5776_()) {
            if (target instanceof net.peldania.entity.mob.HeianSukunaEntity) {
                // For Sukuna, the flag is set to false rather than removed, and cnt_target is set
                // to 100.0; the chat message says this re-triggers the test on the next tick if he
                // has a target.
                target.getPersistentData().m_128379_("anomalies_jjk.sukuna.tested_strength", false);
                target.getPersistentData().m_128347_("cnt_target", 100.0);
                if (attacker instanceof Player player) {
                    player.m_213846_(
                            Component.m_237113_(
                                    "§a[Debug Stick] §fReset Test of Strength for §d" + target.m_5446_().getString()
                                            + "§f. Next tick will re-trigger the test if they have a target!"));
                }
            } else {
                // Other mobs have the key removed entirely rather than set to false.
                target.getPersistentData().m_128473_("anomalies_jjk.sukuna.tested_strength");
                if (attacker instanceof Player player) {
                    player.m_213846_(
                            Component.m_237113_(
                                    "§a[Debug Stick] §fReset custom states for §b" + target.m_5446_().getString()));
                }
            }
        }
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Unlike the other two items, these tooltip lines are literal English text, not
        // translation keys.
        tooltip.add(Component.m_237113_("Right-click a Mob: Force cast currently selected skill")
                .m_130940_(ChatFormatting.WHITE));
        tooltip.add(Component.m_237113_("Shift + Right-click a Mob: Cycle through their available skills")
                .m_130940_(ChatFormatting.WHITE));
        tooltip.add(Component.m_237113_("Shift + Right-click Air: Apply Terrified to yourself")
                .m_130940_(ChatFormatting.WHITE));
        tooltip.add(Component.m_237113_("Left-click Sukuna: Reset his Test of Strength status")
                .m_130940_(ChatFormatting.WHITE));
    }
}
