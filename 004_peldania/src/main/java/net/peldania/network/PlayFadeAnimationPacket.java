/*
 * Carries an entity id, an animation name and a fade length from server to client, and on the
 * client fades that player's animation layer into the named keyframe animation. handle() defers
 * the work to the client main thread through ClientHandler. When the name ends with "open_heian",
 * it also spawns a clap shockwave at the entity.
 */
package net.peldania.network;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.function.Supplier;

import net.peldania.client.vfx.ShrineVFX;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PlayFadeAnimationPacket {
    private final int entityId;
    private final String animation;
    private final int fadeTicks;

    public PlayFadeAnimationPacket(int entityId, String animation, int fadeTicks) {
        this.entityId = entityId;
        this.animation = animation;
        this.fadeTicks = fadeTicks;
    }

    /**
     * The field order written here must match the read order in decode: int, string, int.
     */
    public static void encode(PlayFadeAnimationPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.m_130070_(msg.animation);
        buf.writeInt(msg.fadeTicks);
    }

    public static PlayFadeAnimationPacket decode(FriendlyByteBuf buf) {
        return new PlayFadeAnimationPacket(buf.readInt(), buf.m_130277_(), buf.readInt());
    }

    public static void handle(PlayFadeAnimationPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main thread, and DistExecutor limits it to the client, so
        // client-only classes are only touched there.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        @OnlyIn(Dist.CLIENT)
        public static void handle(PlayFadeAnimationPacket msg) {
            // With no client world loaded, for example during a login transition, the packet is
            // dropped.
            if (Minecraft.m_91087_().f_91073_ != null) {
                Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(msg.entityId);
                if (entity instanceof AbstractClientPlayer player) {
                    @SuppressWarnings("unchecked")
                    ModifierLayer<IAnimation> animation = 
                        (ModifierLayer<IAnimation>) 
                        PlayerAnimationAccess.getPlayerAssociatedData(player)
                            .get(new ResourceLocation("jujutsucraft", "player_animation"));

                    if (animation != null) {
                        // A name containing a colon is taken as a full resource location;
                        // otherwise it is placed in the "jujutsucraft" namespace, so "clap"
                        // becomes "jujutsucraft:clap".
                        ResourceLocation animRL = msg.animation.contains(":") ? new ResourceLocation(msg.animation) : new ResourceLocation("jujutsucraft", msg.animation);
                        KeyframeAnimation retrievedAnimation = 
                            PlayerAnimationRegistry.getAnimation(animRL);
                        
                        // If the animation is not registered, the layer is left untouched, but the
                        // clap check below still runs.
                        if (retrievedAnimation != null) {
                            KeyframeAnimationPlayer newPlayer = 
                                new KeyframeAnimationPlayer(retrievedAnimation);
                            
                            AbstractFadeModifier fadeModifier = 
                                AbstractFadeModifier.standardFadeIn(msg.fadeTicks, Ease.INOUTQUAD);
                            
                            animation.replaceAnimationWithFade(fadeModifier, newPlayer);
                        }
                    }
                }

                // Trigger visual clap effect
                if (entity != null && msg.animation.endsWith("open_heian")) {
                    ShrineVFX.spawnClapShockwave(entity.m_9236_(), entity.m_20182_());
                }
            }
        }
    }
}
