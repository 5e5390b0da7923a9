/*
 * Moves a player caster up to 14 blocks along their look direction, onto solid ground with two
 * clear cells, and refuses while the caster is inside stopped time. A block raycast finds the
 * first collider, the hit point is pulled back 0.1, and up to five cells straight down are tested
 * as standing spots, with the hit cell as a fallback. On success the caster is registered briefly
 * as a time stopper and moved to the centre of the cell. Tracking clients get an instant-teleport
 * packet, a sound plays, and a 100-tick cooldown effect is applied. Casters that are not players
 * do nothing.
 */
package net.fensazo.technique.universal;

import net.fensazo.network.PacketHandler;
import net.fensazo.network.S2CInstantTeleportPacket;
import net.fensazo.registry.ModSounds;
import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class TimeSkip {

    public static void execute(ServerLevel level, LivingEntity caster) {
        if (caster instanceof Player player) {
            // A level that is not a TimeStopHandler never blocks the skip.
            if (level instanceof TimeStopHandler handler && handler.isTimeStopped(caster)) {
                player.m_5661_(
                        Component.m_237113_("Cannot timeskip within stopped time.").m_130940_(ChatFormatting.RED), true);
                return;
            }

            double range = 14.0;
            Vec3 startPos = caster.m_146892_();
            // The end point is startPos plus the look vector scaled by 14; for example, looking
            // along +X from x=0 ends at x=14.
            Vec3 endPos = startPos.m_82549_(caster.m_20154_().m_82490_(range));

            // 1. Find the first solid obstacle in its path
            BlockHitResult hitResult = level.m_45547_(new ClipContext(
                    startPos,
                    endPos,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    caster));

            Vec3 targetPosVec = hitResult.m_82450_();

            // Step back slightly from the face if we hit a block
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                // Backing off 0.1 along the look vector keeps the point on the caster's side of
                // the hit face, so flooring it gives the open cell, not the block.
                targetPosVec = targetPosVec.m_82546_(caster.m_20154_().m_82490_(0.1));
            }

            BlockPos searchStartPos = BlockPos.m_274446_(targetPosVec);
            BlockPos safeTeleportPos = null;

            // 2. Search downwards for a safe spot
            // Checks the landing spot, and 1-4 blocks below it
            for (int i = 0; i < 5; i++) {
                // i=0 tests the target cell itself and i=4 the cell four below; the ground is the
                // cell under currentPos, which must have a sturdy upward face.
                BlockPos currentPos = searchStartPos.m_6625_(i);
                BlockPos groundPos = currentPos.m_7495_();
                BlockState groundState = level.m_8055_(groundPos);

                // Check if the block we'd stand on is solid AND the 2 blocks we'd be in are
                // clear
                if (groundState.m_60783_(level, groundPos, Direction.UP)) {
                    // Both the feet cell and the head cell above it must be non-solid, giving room
                    // for a two-block-tall body.
                    boolean spaceIsClear = !level.m_8055_(currentPos).m_60828_(level, currentPos) &&
                            !level.m_8055_(currentPos.m_7494_()).m_60828_(level, currentPos.m_7494_());

                    if (spaceIsClear) {
                        safeTeleportPos = currentPos;
                        break; // Found a safe spot, stop searching
                    }
                }
            }

            // 3. Without ground below, accept the target spot itself if it is clear
            if (safeTeleportPos == null) {
                // This is the same cell as searchStartPos; only the two-cell clearance is checked,
                // with no ground required.
                BlockPos directPos = BlockPos.m_274446_(targetPosVec);
                boolean spaceIsClear = !level.m_8055_(directPos).m_60828_(level, directPos) &&
                        !level.m_8055_(directPos.m_7494_()).m_60828_(level, directPos.m_7494_());
                if (spaceIsClear)
                    safeTeleportPos = directPos;
            }

            if (safeTeleportPos != null) {
                if (level instanceof TimeStopHandler handler) {
                    // This is registered before the move, with range 64.0 and duration 2, through
                    // the same handler call that TimeStop uses.
                    handler.addTimeStopper(caster, 64.0, 2);
                }
                // Adding 0.5 centres the caster on X and Z; Y is the floor of the chosen cell.
                caster.m_6021_(safeTeleportPos.m_123341_() + 0.5, safeTeleportPos.m_123342_(), safeTeleportPos.m_123343_() + 0.5);
                caster.f_19789_ = 0;

                PacketHandler.sendToTracking(new S2CInstantTeleportPacket(caster), caster);

                level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), ModSounds.TIME_SKIP.get(),
                        SoundSource.PLAYERS, 1.0f, 1.0f);

                // The effect lasts 100 ticks at amplifier 0, with the ambient and visible flags
                // both false.
                player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 100, 0, false, false));
            } else {
                player.m_5661_(Component.m_237113_("No clear path.").m_130940_(ChatFormatting.RED), true);
            }
        }
    }
}
