/*
 * Handles a player's right-click on an entity whose persistent data has the VengefulCursedSpirit
 * flag set. Holding SINGULARITY_EYE against a living target of that kind either refuses the click
 * or passes player, target and stack to SingularityCaptureSequence.startCapture. Without the eye,
 * a player whose jujutsucraft variables hold technique 18 and who is not matched as the target's
 * friend is pushed away, damaged and shown a message, and a REJECT packet is sent around the
 * target. Every path that acts cancels the event, and other clicks fall through untouched.
 */
package net.telnelor.events;

import net.telnelor.init.AnomaliesModItems;
import net.telnelor.methodology.SingularityCaptureSequence;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.SingularitySyncPacket;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VengefulSpiritInteractionHandler {

    /**
     * HIGHEST priority lets this listener cancel the click before normal-priority listeners of the
     * same event see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();
        if (player == null || target == null)
            return;

        if (target.getPersistentData().m_128471_("VengefulCursedSpirit")) {
            ItemStack stackInHand = event.getItemStack();

            // The eye branch needs both the SINGULARITY_EYE item and a LivingEntity target; a
            // flagged target that is not living falls through to the technique check below.
            if (stackInHand.m_41720_() == AnomaliesModItems.SINGULARITY_EYE.get() && target instanceof LivingEntity livingTarget) {
                // This check comes before the m_5776_ test, so it runs on both sides, and a target
                // already flagged IsGettingAbsorbed never gets a second capture.
                if (livingTarget.getPersistentData().m_128471_("IsGettingAbsorbed")) {
                    event.setCancellationResult(InteractionResult.FAIL);
                    event.setCanceled(true);
                    return;
                }
                if (!player.m_9236_().m_5776_()) {
                    // Example: 30 of 100 gives 0.30 and is refused with the spirit_too_strong
                    // message, while 20 of 100 gives exactly 0.20 and passes because the test is
                    // strict.
                    float healthPercentage = livingTarget.m_21223_() / livingTarget.m_21233_();
                    if (healthPercentage > 0.20f) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237115_("anomalies.message.spirit_too_strong"), true);
                        event.setCancellationResult(InteractionResult.FAIL);
                        event.setCanceled(true);
                        return;
                    }
                    SingularityCaptureSequence.startCapture(player, livingTarget, stackInHand);
                }
                // Both sides cancel here, so the click is consumed even on the side where capture
                // is not started.
                event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));
                event.setCanceled(true);
                return;
            }

            JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars != null && (vars.PlayerCurseTechnique == 18 || vars.PlayerCurseTechnique2 == 18)) {
                // All three must hold: the player's m_20149_ string equals the target's
                // OWNER_UUID, friend_num is nonzero, and it equals the target's friend_num_worker,
                // so a friend_num of 0 never counts as a friend.
                boolean isFriend = player.m_20149_().equals(target.getPersistentData().m_128461_("OWNER_UUID"))
                        && player.getPersistentData().m_128459_("friend_num") != 0
                        && player.getPersistentData().m_128459_("friend_num") == target.getPersistentData().m_128459_("friend_num_worker");

                // Returning without cancelling leaves a friend's click to other listeners and
                // normal handling.
                if (isFriend)
                    return;

                if (!player.m_9236_().m_5776_()) {
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cThe anomaly's overwhelming Cursed Energy violently rejects your manipulation!"), true);
                    // pushVec is built from the m_20182_ of player and target with the factors 2.5
                    // and 0.4, and the next line adds it to the player's current m_20184_ rather
                    // than replacing it.
                    Vec3 pushVec = player.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(2.5).m_82520_(0, 0.4, 0);
                    player.m_20256_(player.m_20184_().m_82549_(pushVec));
                    player.f_19864_ = true;
                    player.m_6469_(player.m_269291_().m_269425_(), 12f);

                    if (player.m_9236_() instanceof ServerLevel sl) {
                        sl.m_5594_(null, BlockPos.m_274561_(player.m_20185_(), player.m_20186_(), player.m_20189_()), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:electric_shock")), SoundSource.PLAYERS, 2, 0.5f);
                        // The y sent adds half of the target's m_20206_ to its m_20186_, and the
                        // packet reaches players tracking the target plus the target itself.
                        AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target), new SingularitySyncPacket(SingularitySyncPacket.Type.REJECT, target.m_19879_(), target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(), 0));
                    }
                }
                // Any non-friend with technique 18 gets CONSUME and a cancelled event on both
                // sides, even where the effects above are skipped.
                event.setCancellationResult(InteractionResult.CONSUME);
                event.setCanceled(true);
            }
        }
    }
}
