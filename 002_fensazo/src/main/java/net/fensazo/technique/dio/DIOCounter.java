/*
 * Arms the counter stance for a player unless the counter cooldown effect is present. It applies a
 * 60-tick counter effect and syncs it to clients. It then plays the taunt and the counter
 * animation and adds a 40-tick cooldown-time effect.
 */
package net.fensazo.technique.dio;

import net.fensazo.network.PacketHandler;
import net.fensazo.network.S2CSyncDioCounterPacket;
import net.fensazo.registry.ModEffects;
import net.fensazo.registry.ModSounds;
import net.fensazo.registry.NbtRegistry;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;
import net.slyrienengine.animator.api.SAEAnimationHelper;

public class DIOCounter {

    public static void execute(Player player) {
        // This early return leaves every state untouched, so a call made during the cooldown has
        // no effect here.
        if (player.m_21023_(ModEffects.DIO_COUNTER_COOLDOWN.get())) {
            return;
        }

        player.m_7292_(new MobEffectInstance(ModEffects.DIO_COUNTER.get(), 60, 0, false, true, true));

        // The sync packet goes to every client tracking the player and to the player, carrying the
        // entity id and true so they can show the counter state.
        if (!player.m_9236_().f_46443_) {
            PacketHandler.INSTANCE.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                    new S2CSyncDioCounterPacket(player.m_19879_(), true)
            );
        }

        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.COUNTER_TAUNT.get(), SoundSource.PLAYERS, 5.0f, 1.0f);

        player.getPersistentData().m_128379_(NbtRegistry.COUNTER_ANIM_ACTIVE, true);
        SAEAnimationHelper.playAnimation(player, "anomalies_time:counter");

        player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 40, 0, false, false));
    }
}
