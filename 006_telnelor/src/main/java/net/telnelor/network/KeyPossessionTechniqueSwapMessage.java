/*
 * Server-side handler for an empty packet that flips the player's SecondTechnique flag between the
 * vessel's and the innate technique, only for players carrying a MogamiPossessedMobType tag. After
 * the toggle it syncs the capability, reports the new choice, plays a sound and then runs the
 * jujutsucraft technique-reset procedure.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.KeyResetTechniqueOnKeyPressedProcedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class KeyPossessionTechniqueSwapMessage {
    public KeyPossessionTechniqueSwapMessage() {}

    /**
     * The packet carries no data, so decoding and encoding both do nothing.
     */
    public KeyPossessionTechniqueSwapMessage(FriendlyByteBuf buffer) {}

    public static void buffer(KeyPossessionTechniqueSwapMessage message, FriendlyByteBuf buffer) {}

    public static void handler(KeyPossessionTechniqueSwapMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            Player player = context.getSender();
            if (player == null) return;

            // Only the presence of the key is checked; its value is never read here.
            if (!player.getPersistentData().m_128441_("MogamiPossessedMobType")) return;

            // If the capability is absent, nothing happens, and no message or sound is produced.
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                JujutsucraftModVariables.PlayerVariables vars = capability;
                
                // Toggle SecondTechnique
                vars.SecondTechnique = !vars.SecondTechnique;
                // The toggle is synced before the reset procedure below runs.
                vars.syncPlayerVariables(player);

                String techName = vars.SecondTechnique ? "Vessel's Technique" : "Innate Technique";
                player.m_5661_(Component.m_237113_("§6Swapped to: §e" + techName), true);
                
                // Sound effect
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12490_.get(), SoundSource.PLAYERS, 1.0F, 1.5F);

                // Reset active techniques
                KeyResetTechniqueOnKeyPressedProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
            });
        });
        context.setPacketHandled(true);
    }
}
