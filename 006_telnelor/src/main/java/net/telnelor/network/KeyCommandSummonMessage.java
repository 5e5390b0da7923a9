/*
 * Handles, on the server, the empty packet sent by the summon command key. It either fires the
 * player's selected skill through one of their own Gojo summons or advances the selected skill.
 * The selection index, the last command time and per-summon flags live in persistent NBT, while
 * cursed energy comes from the jujutsucraft player-variables capability and is re-synced after
 * spending. Four parallel arrays tie each index to a name, a technique number and a cost.
 */
package net.telnelor.network;

import java.util.List;
import java.util.function.Supplier;

import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.api.ai.AIUtils;
import net.telnelor.entity.mob.FullRealizedVengefulCSGojoEntity;
import net.telnelor.entity.mob.VengefulCSGojoEntity;
import net.telnelor.techniques.vengeful_limitless.VengefulLimitlessTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class KeyCommandSummonMessage {

    public KeyCommandSummonMessage() {}

    /**
     * The packet has no payload: the decoding constructor and buffer both read and write nothing,
     * so they must stay empty together.
     */
    public KeyCommandSummonMessage(FriendlyByteBuf buffer) {}

    public static void buffer(KeyCommandSummonMessage message, FriendlyByteBuf buffer) {}

    public static void handler(KeyCommandSummonMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work runs later on the main server thread, while setPacketHandled below marks the
        // packet handled right away.
        context.enqueueWork(() -> {
            Player player = context.getSender();
            if (player == null) return;

            Level world = player.m_9236_();
            long lastCommandTime = player.getPersistentData().m_128454_("VCS_LastCommandTime");
            
            if (world.m_46467_() - lastCommandTime < 10) return; // Anti-spam
            
            // The timestamp is stored before any other check, so a request that finds no summons,
            // lacks energy or only cycles still starts a new 10-tick window.
            player.getPersistentData().m_128356_("VCS_LastCommandTime", world.m_46467_());

            // Looks within the player's bounding box after m_82400_(64.0) for either Gojo type
            // whose OWNER_UUID tag equals the player's m_20149_ string.
            List<LivingEntity> summons = world.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(64.0),
                e -> e.getPersistentData().m_128461_("OWNER_UUID").equals(player.m_20149_()) &&
                    (e instanceof VengefulCSGojoEntity || e instanceof FullRealizedVengefulCSGojoEntity));
            
            if (summons.isEmpty()) return;

            int selectedSkillIndex = player.getPersistentData().m_128451_("VCS_SelectedSkillIndex");
            
            String[] skillNames = {"Amped Blue", "Amped Blue Punch", "Amped Hexa-Blue", "Domain Expansion"};
            // 4.0, 6.0, 8.0, 20.0
            double[] technique = {4.0, 6.0, 8.0, 20.0};
            double[] ceCost = {400.0, 300.0, 600.0, 3000.0};

            if (!player.m_6047_()) { // EXECUTE skill
                JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                if (vars == null) return;

                // Energy is checked once here, before any summon is tried, but it is only deducted
                // after a summon actually takes the command.
                double cost = ceCost[selectedSkillIndex];
                if (vars.PlayerCursePower < cost) {
                    player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy! (Requires " + (int)cost + ")"), true);
                    return;
                }

                boolean commanded = false;
                boolean alreadyArmed = false;

                // Iterate through all summons to find one that is available
                for (LivingEntity summon : summons) {
                    // A nonzero skill value or either cooldown effect marks a summon as busy.
                    if (summon.getPersistentData().m_128459_("skill") != 0.0) continue;
                    if (summon.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()) || summon.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get())) continue;

                    double selectedTechnique = technique[selectedSkillIndex];

                    // Skip summons that already have Hexa-Blue armed
                    if (selectedTechnique == 8.0 && summon.getPersistentData().m_128471_("HexaBlueArmed")) {
                        alreadyArmed = true;
                        continue;
                    }

                    // Domain Expansion also flags the summon before its skill is set.
                    if (selectedTechnique == 20.0) {
                        summon.getPersistentData().m_128379_("ForceDomainExpansion", true);
                    }

                    ResetCounterProcedure.execute(summon);
                    
                    // The skill id is 230000 plus the technique number, for example 230008 for
                    // Hexa-Blue.
                    AIUtils.setSkill(summon, 230000.0 + selectedTechnique);
                    CustomTechnique tech = JJCLibraryAPI.getTechnique(VengefulLimitlessTechnique.TECHNIQUE_ID);
                    if (tech != null) {
                        tech.execute(world, summon.m_20185_(), summon.m_20186_(), summon.m_20189_(), summon);
                    }
                    AIUtils.applyCursedTechnique(summon);
                    // Domain Expansion gets a cooldown of 600, and every other skill gets 100.
                    AIUtils.applyCooldown(summon, selectedTechnique == 20.0 ? 600 : 100);
                    
                    commanded = true;
                    break; // Only command the first one found!
                }

                if (commanded) {
                    vars.PlayerCursePower -= cost;
                    vars.syncPlayerVariables(player);
                    player.m_5661_(Component.m_237113_("§bCommanded VCS Gojo: §l" + skillNames[selectedSkillIndex]), true);
                    world.m_5594_(null, player.m_20183_(), SoundEvents.f_12644_, SoundSource.PLAYERS, 1.0f, 1.5f);
                } else {
                    // The armed message is shown only when no summon was commanded and at least
                    // one was skipped for already having Hexa-Blue armed. Otherwise busy is
                    // reported, even if some summons were skipped for cooldowns.
                    if (alreadyArmed) {
                        player.m_5661_(Component.m_237113_("§cHexa-Blue is already armed!"), true);
                    } else {
                        player.m_5661_(Component.m_237113_("§cSummon is currently busy!"), true);
                    }
                }
            } else { // CYCLE skill
                // Wraps after the last skill, so index 3 advances to 0.
                selectedSkillIndex = (selectedSkillIndex + 1) % skillNames.length;
                player.getPersistentData().m_128405_("VCS_SelectedSkillIndex", selectedSkillIndex);
                player.m_5661_(Component.m_237113_("§bSelected Summon Skill: §l" + skillNames[selectedSkillIndex] + " §r§7(" + (int)ceCost[selectedSkillIndex] + " CE)"), true);
                world.m_5594_(null, player.m_20183_(), SoundEvents.f_12490_.get(), SoundSource.PLAYERS, 1.0f, 1.5f);
            }
        });
        context.setPacketHandled(true);
    }
}
