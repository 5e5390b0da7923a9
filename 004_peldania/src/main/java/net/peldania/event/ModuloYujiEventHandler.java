/*
 * Keeps the MODULO_YUJI effect on a server player in step with the finger items in BodyItem, a
 * slot in the Jujutsucraft player-variables capability, and carries that slot across death. Once
 * every 20 ticks the tick handler sets the effect's amplifier to the stack size minus one. It
 * removes the effect when the slot holds another item or a stack of size zero or less. The clone
 * handler hands BodyItem from the dead player's capability to the new one and syncs it, so the
 * next check applies the same amplifier again.
 */
package net.peldania.event;

import net.peldania.init.ItemInit;
import net.peldania.init.MobPotionsInit;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_jjk", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModuloYujiEventHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        if (event.player instanceof ServerPlayer player) {
            // Checks only when f_19797_ is a multiple of 20, which limits the capability lookup to
            // one tick in twenty.
            if (player.f_19797_ % 20 != 0) return;
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capValue -> {
                JujutsucraftModVariables.PlayerVariables vars = capValue;
                ItemStack bodyItem = vars.BodyItem;
                
                if (bodyItem != null && bodyItem.m_41720_() == ItemInit.MODULO_YUJI_FINGER.get()) {
                    int fingerCount = bodyItem.m_41613_();
                    if (fingerCount > 0) {
                        // The amplifier is the stack size minus one: 1 finger gives 0, 3 fingers
                        // give 2.
                        int maxAmp = fingerCount - 1;
                        
                        boolean hasEffect = player.m_21023_(MobPotionsInit.MODULO_YUJI.get());
                        int expectedAmp = maxAmp;

                        // reapply effect only if it's missing or has a different amplifier
                        if (!hasEffect || player.m_21124_(MobPotionsInit.MODULO_YUJI.get()).m_19564_() != expectedAmp) {
                            player.m_21195_(MobPotionsInit.MODULO_YUJI.get());
                            // The two false arguments are MobEffectInstance's ambient and visible
                            // flags.
                            player.m_7292_(new MobEffectInstance(MobPotionsInit.MODULO_YUJI.get(), Integer.MAX_VALUE, expectedAmp, false, false));
                        }
                    } else {
                        // A stack of the finger item with size zero or less ends up here, and the
                        // effect is cleared.
                        player.m_21195_(MobPotionsInit.MODULO_YUJI.get());
                    }
                } else {
                    player.m_21195_(MobPotionsInit.MODULO_YUJI.get());
                }
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only clones caused by death are handled; any other clone returns here.
        if (!event.isWasDeath()) return;
        // reviveCaps makes the dead player's capabilities readable for the transfer, and the
        // invalidateCaps call at the end puts them back in their invalidated state.
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(oldValue -> {
            JujutsucraftModVariables.PlayerVariables oldCap = oldValue;
            event.getEntity().getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(newValue -> {
                JujutsucraftModVariables.PlayerVariables newCap = newValue;
                // Carry the body item over to the respawned player
                newCap.BodyItem = oldCap.BodyItem.m_41777_();
                // Syncing sends the restored BodyItem to the respawned player's client.
                newCap.syncPlayerVariables(event.getEntity());
            });
        });
        event.getOriginal().invalidateCaps();
    }
}
