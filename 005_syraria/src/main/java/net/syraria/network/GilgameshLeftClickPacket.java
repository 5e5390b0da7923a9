package net.syraria.network;

import java.util.function.Supplier;

import net.syraria.entity.skill.BabylonWeaponEntity;
import net.syraria.init.Sounds;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty-payload client-to-server request to fire one Babylon weapon. All inputs come from
 * server-side player state.
 */
public class GilgameshLeftClickPacket {
    public GilgameshLeftClickPacket() {}
    public GilgameshLeftClickPacket(FriendlyByteBuf buf) {}
    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The sender is null when the packet did not come from a player connection.
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // Check requirement: 100 Arrogance Gauge
            if (player.getPersistentData().m_128457_("GilgameshArrogance") >= 100) {

                // 1. Calculate Random Spawn Position (Side of player)
                Vec3 look = player.m_20154_();

                // Right = look × up. When looking straight up or down the cross product is near
                // zero, and normalising gives zero, hence the fallback just below.
                Vec3 right = look.m_82537_(new Vec3(0, 1, 0)).m_82541_(); // Cross product of View and World Up

                // Validating vector (if looking straight up/down, cross product is 0)
                if (right.m_82556_() < 0.001) right = new Vec3(1, 0, 0);

                // World up vector
                Vec3 up = new Vec3(0, 1, 0);

                // rx falls in [-2, 2) blocks sideways and ry in [0, 2) blocks up. For example,
                // random values 0.75 and 0.5 give rx = 1.0 and ry = 1.0.
                double rx = (player.m_217043_().m_188500_() - 0.5) * 4.0;
                double ry = player.m_217043_().m_188500_() * 2.0;

                // Spawn position: Eye + (Right * x) + (Up * y) - (Look * back_offset)
                Vec3 spawnPos = player.m_146892_()
                        .m_82549_(right.m_82490_(rx))
                        .m_82549_(up.m_82490_(ry))
                        .m_82546_(look.m_82490_(1.0)); // Push slightly behind head

                BabylonWeaponEntity weapon = new BabylonWeaponEntity(player.m_9236_(), player);
                weapon.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

                // Calculate Target 20 blocks in front of EYES
                Vec3 targetPos = player.m_146892_().m_82549_(look.m_82490_(20.0));
                // The fixed target is 20 blocks along the view from the eyes, so every weapon
                // converges on the crosshair point.
                weapon.setFixedTarget(targetPos);

                // Set to Shoot Quickly (5 ticks = ~0.25s)
                weapon.setShootTime(5);

                // Launch it
                weapon.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 0.05f, 0.0f);
                // The gauge is only read here and is not consumed by this handler.
                player.m_9236_().m_7967_(weapon);

                // Feedback
                player.m_9236_().m_5594_(null, player.m_20183_(), Sounds.GATE_OPEN.get(), SoundSource.PLAYERS, 0.5f, 1.2f);
            }
        });
        // Marked handled immediately; the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
