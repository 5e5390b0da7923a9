/*
 * On the server, a Warden in stopped time sends one message to nearby players and emits particles
 * on each tick it stays stopped. The unique flag latches after the first stopped tick and clears
 * on the first tick it is not stopped, so each new stop yields one message. The hook is at HEAD
 * and never cancels, so it only adds effects and leaves the Warden's own tick untouched.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Warden.class)
public abstract class MixinWarden extends Monster {
    protected MixinWarden(EntityType<? extends Monster> entityType, Level level) { super(entityType, level); }
    
    @Unique private boolean omega$hasSentTSMessage = false;

    @Inject(method = "tick", at = @At("HEAD"))
    private void omega$wardenTick(CallbackInfo ci) {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            if (m_9236_() instanceof TimeStopHandler handler && handler.isTimeStopped(this)) {
                if (!omega$hasSentTSMessage) {
                    omega$hasSentTSMessage = true;
                    // Message nearby players
                    for (ServerPlayer player : serverLevel.m_6907_()) {
                        // Only players for whom m_20270_(this) is below 120.0 get the message,
                        // sent through m_5661_ with true as its second argument.
                        if (player.m_20270_(this) < 120.0) {
                            player.m_5661_(Component.m_237113_("The Warden hears your heartbeat even in frozen time...").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC), true);
                        }
                    }
                }
                // Visual flair while frozen
                serverLevel.m_8767_(ParticleTypes.f_235898_, m_20185_(), m_20186_() + m_20206_() / 2.0F, m_20189_(), 2, m_20205_() / 4.0F, m_20206_() / 4.0F, m_20205_() / 4.0F, 0.1);
            } else {
                // Also reached while the level is not a TimeStopHandler, so the flag stays cleared
                // there.
                omega$hasSentTSMessage = false;
            }
        }
    }
}
