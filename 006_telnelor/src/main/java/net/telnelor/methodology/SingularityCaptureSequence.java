/*
 * Lifts a living target six blocks over 120 ticks and then stores it as a cursed spirit for the
 * player who captured it. startCapture calls m_41774_(1) on the eye unless m_7500_ is true, then
 * stamps the target's persistent data with a flag, a tick counter, the owner's id and name, and
 * the start coordinates. On the server it also zeroes the target's motion and creates a
 * VengefulPurpleEntity six blocks above. onEntityTick reads that data on each server tick, moves
 * and spins the target, and sends progress packets. Past tick 120 it clears the flag and calls
 * finishAbsorption, which records a storage slot on the owner, builds the spirit ball, removes the
 * marker and teleports the target.
 */
package net.telnelor.methodology;

import java.awt.Color;
import java.util.UUID;

import net.telnelor.entity.skill.VengefulPurpleEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.ServerVFXDispatch;
import net.telnelor.network.SingularitySyncPacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.procedures.EntityDieProcedure;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered on the Forge bus, so onEntityTick runs for every living entity. The IsGettingAbsorbed
 * check is what limits the work to captured targets.
 */
@Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SingularityCaptureSequence {

    public static void startCapture(Player player, LivingEntity target, ItemStack eyeStack) {
        // A capture already in progress makes this return before the eye is spent or any stored
        // data is overwritten.
        if (target.getPersistentData().m_128471_("IsGettingAbsorbed")) return;

        if (!player.m_7500_()) eyeStack.m_41774_(1);

        target.getPersistentData().m_128379_("IsGettingAbsorbed", true);
        target.getPersistentData().m_128405_("AbsorbTick", 0);
        target.getPersistentData().m_128359_("AbsorbOwner", player.m_20149_());
        target.getPersistentData().m_128359_("AbsorbOwnerName", player.m_5446_().getString()); 
        // These coordinates stay fixed for the whole sequence. Every tick places the target
        // relative to them, not relative to wherever it has drifted.
        target.getPersistentData().m_128347_("AbsorbStartX", target.m_20185_());
        target.getPersistentData().m_128347_("AbsorbStartY", target.m_20186_());
        target.getPersistentData().m_128347_("AbsorbStartZ", target.m_20189_());

        // Motion, sound and the marker are handled only on a logical server. On a client call,
        // only the persistent data above is written.
        if (!target.m_9236_().m_5776_() && target.m_20194_() != null) {
            if (target instanceof Mob mob) mob.m_21557_(true);
            target.m_20256_(Vec3.f_82478_);
            target.m_9236_().m_5594_(null, target.m_20183_(), 
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:domain_expansion")), 
                SoundSource.PLAYERS, 1f, 0.8f);

            if (target.m_9236_() instanceof ServerLevel sl) {
                VengefulPurpleEntity singularity = AnomaliesModEntities.VENGEFUL_PURPLE.get().m_20615_(sl);
                if (singularity != null) {
                    // The +6.0 matches the rise height and burst point used in onEntityTick, so
                    // these values have to change together.
                    singularity.m_6034_(target.m_20185_(), target.m_20186_() + 6.0, target.m_20189_());
                    singularity.getPersistentData().m_128379_("IsCaptureSingularity", true);
                    singularity.m_20331_(true);
                    singularity.m_20242_(true);
                    if (singularity.m_21051_(JujutsucraftModAttributes.SIZE.get()) != null) {
                        singularity.m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_(1.5);
                    }
                    sl.m_7967_(singularity);
                    // Written only when the entity was created, and read back by finishAbsorption
                    // to find the marker. Without it, that removal step is skipped.
                    target.getPersistentData().m_128362_("CaptureSingularityUUID", singularity.m_20148_());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Client ticks return at once, so all positioning and all packets come from the server.
        if (entity.m_9236_().m_5776_()) return;

        if (entity.getPersistentData().m_128471_("IsGettingAbsorbed")) {
            Level level = entity.m_9236_();
            int tick = entity.getPersistentData().m_128451_("AbsorbTick");
            // 120 sets both the progress rate and the phase boundaries. Tick 30 gives progress
            // 0.25, where the rise begins, and tick 90 gives 0.75, where the hold begins. Those
            // are the two ticks that carry sound cues below.
            int maxTicks = 120; 
            
            double startX = entity.getPersistentData().m_128459_("AbsorbStartX");
            double startY = entity.getPersistentData().m_128459_("AbsorbStartY");
            double startZ = entity.getPersistentData().m_128459_("AbsorbStartZ");

            // The burst point is rebuilt from the stored start, not from the target's current
            // position.
            Vec3 singularityPos = new Vec3(startX, startY + 6.0, startZ);

            if (tick < maxTicks) {
                float progress = (float) tick / (float) maxTicks;
                double currentY = startY;
                float spinDelta = 0;
                double shake = 0.0;

                // Phases: shake in place, rise toward the singularity, then hold at the top
                if (progress < 0.25f) {
                    // Example: tick 15 gives progress 0.125 and phaseProg 0.5, so shake is 0.3 and
                    // the yaw turns 12.5 per tick.
                    float phaseProg = progress / 0.25f;
                    shake = phaseProg * 0.6;
                    spinDelta = phaseProg * 25.0f;
                    currentY = startY;
                } else if (progress < 0.75f) {
                    // This phase starts at shake 0.6 and spin 25, the values the first phase ends
                    // on, so there is no jump at the boundary. At tick 60, phaseProg is 0.5, shake
                    // is 0.3, spin is 62.5 and the lift is 6 times the EXPO_IN value.
                    float phaseProg = (progress - 0.25f) / 0.5f;
                    float eased = team.lodestar.lodestone.systems.easing.Easing.EXPO_IN.ease(phaseProg, 0.0f, 1.0f, 1.0f);
                    currentY = startY + (6.0 * eased);
                    shake = (1.0 - phaseProg) * 0.6;
                    spinDelta = 25.0f + (phaseProg * 75.0f);
                } else {
                    currentY = startY + 6.0;
                    shake = 0.1;
                    spinDelta = 100.0f;
                }

                double randX = (level.f_46441_.m_188500_() - 0.5) * shake;
                double randZ = (level.f_46441_.m_188500_() - 0.5) * shake;
                // Motion is cleared and the position is set outright on every tick, so other
                // motion does not carry over between ticks of the sequence.
                entity.m_20256_(Vec3.f_82478_);
                entity.m_6034_(startX + randX, currentY, startZ + randZ);

                // Pitch falls by 10 each tick and is clamped at -90, so even from +90 it reaches
                // the clamp in 18 ticks. Both the pitch and the yaw are also copied into f_19860_
                // and f_19859_.
                entity.m_146926_(Math.max(-90.0f, entity.m_146909_() - 10.0f));
                entity.f_19860_ = entity.m_146909_();
                entity.m_146922_(entity.m_146908_() + spinDelta);
                entity.f_19859_ = entity.m_146908_();

                // The start point and progress go to players tracking the entity and to the entity
                // itself, so clients can place their effects from the fixed start.
                AnomaliesModNetwork.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                    new SingularitySyncPacket(SingularitySyncPacket.Type.TICK, entity.m_19879_(), startX, startY, startZ, progress)
                );

                if (tick == 30) {
                    level.m_5594_(null, entity.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.ender_dragon.flap")), SoundSource.PLAYERS, 2.0f, 0.5f);
                    level.m_5594_(null, entity.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.portal.travel")), SoundSource.PLAYERS, 0.5f, 1.5f);
                }
                if (tick == 90) {
                    level.m_5594_(null, entity.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.PLAYERS, 2.0f, 0.5f);
                }
                // The counter is advanced last, so tick 0 is processed with progress 0 before any
                // increment.
                entity.getPersistentData().m_128405_("AbsorbTick", tick + 1);
            } else {
                // Clearing the flag first means this completion branch runs once per capture,
                // since later ticks fail the check above.
                entity.getPersistentData().m_128379_("IsGettingAbsorbed", false);
                String ownerUUIDStr = entity.getPersistentData().m_128461_("AbsorbOwner");
                String ownerName = entity.getPersistentData().m_128461_("AbsorbOwnerName");
                Player owner = null;
                // An exception while parsing the stored string or looking up the player leaves
                // owner null, which sends finishAbsorption down its ownerless branches.
                try {
                    UUID ownerUUID = UUID.fromString(ownerUUIDStr);
                    owner = level.m_7654_().m_6846_().m_11259_(ownerUUID);
                } catch (Exception ignored) {}

                level.m_5594_(null, entity.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:electric_shock")), SoundSource.PLAYERS, 2.0f, 0.5f);
                // The burst goes to players within 128 of the singularity point in this dimension,
                // with progress fixed at 1.0.
                AnomaliesModNetwork.PACKET_HANDLER.send(
                    PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(singularityPos.f_82479_, singularityPos.f_82480_, singularityPos.f_82481_, 128, level.m_46472_())),
                    new SingularitySyncPacket(SingularitySyncPacket.Type.BURST, entity.m_19879_(), singularityPos.f_82479_, singularityPos.f_82480_, singularityPos.f_82481_, 1.0f)
                );
                finishAbsorption(level, entity, owner, ownerName);
            }
        }
    }

    private static void finishAbsorption(Level world, LivingEntity target, Player player, String ownerName) {
        // An empty display name becomes "No Name". That same string labels the slot, names the
        // item and fills name_data.
        String name = target.m_5446_().getString().isEmpty() ? "No Name" : target.m_5446_().getString();
        // Math.random() is in [0,1), so an owned capture gets a Y in [64,128). The ownerless
        // branch redraws it in [1000,2000).
        double yPos = 64 + Math.random() * 64;
        double slot = 0;
        String slotKey = "";

        if (player != null) {
            // Find the first free storage slot, or reuse the slot already holding this name
            for (int i = 0; i < 10000; i++) {
                slot++;
                slotKey = "data_cursed_spirit_manipulation" + Math.round(slot);
                if (player.getPersistentData().m_128459_(slotKey) == 0) break;
                if (player.getPersistentData().m_128461_(slotKey + "_name").equals(name)) {
                    yPos = player.getPersistentData().m_128459_(slotKey);
                    break;
                }
            }
            // This also runs on a name match, where it writes back the same Y and name.
            player.getPersistentData().m_128347_(slotKey, yPos);
            player.getPersistentData().m_128359_(slotKey + "_name", name);
        } else {
            yPos = 1000 + Math.random() * 1000;
        }

        ItemStack spiritBall = new ItemStack(JujutsucraftModItems.CURSED_SPIRIT_BALL.get());
        spiritBall.m_41784_().m_128359_("name_data", name);
        spiritBall.m_41784_().m_128359_("owner_name_data", ownerName);
        spiritBall.m_41784_().m_128347_("y_data", yPos);
        // Every ball gets the same CursePower of 5.0, whatever the target was.
        spiritBall.m_41784_().m_128347_("CursePower", 5.0);
        spiritBall.m_41714_(Component.m_237113_(name));

        if (player != null) {
            ItemHandlerHelper.giveItemToPlayer(player, spiritBall);
            player.m_5661_(Component.m_237113_("§5Vengeful Spirit Absorbed."), true);
            player.getPersistentData().m_128379_("UpdateSkills", true);
        } else {
            // With no owner found, the ball goes to ServerVFXDispatch.spawnBossDrop at the target
            // with the colour (75, 0, 130).
            ServerVFXDispatch.spawnBossDrop(target, spiritBall, new Color(75, 0, 130));
        }

        // The marker is found through the UUID startCapture stored. If that key was never written,
        // or the entity no longer exists in this level, nothing is removed.
        if (target.getPersistentData().m_128403_("CaptureSingularityUUID")) {
            UUID sigId = target.getPersistentData().m_128342_("CaptureSingularityUUID");
            if (world instanceof ServerLevel sl) {
                Entity sig = sl.m_8791_(sigId);
                if (sig != null) sig.m_146870_();
            }
        }

        // The target carries the same owner_name_data as the ball.
        target.getPersistentData().m_128359_("owner_name_data", ownerName);
        target.m_21153_(target.m_21233_());
        if (target.m_20194_() != null) {
            // The target is the executing entity, so "@s" in the commands below refers to it, at
            // permission level 4. The ServerLevel cast relies on this running server-side, which
            // holds because onEntityTick returns early on clients.
            CommandSourceStack source = new CommandSourceStack(CommandSource.f_80164_, target.m_20182_(), target.m_20155_(), (ServerLevel) world, 4, target.m_7755_().getString(), target.m_5446_(), target.m_20194_(), target);
            // Force-loads the chunk at x 0, z 0, which holds the target sent to (0, yPos, 0).
            target.m_20194_().m_129892_().m_230957_(source, "execute in jujutsucraft:cursed_spirit_manipulation_dimension run forceload add 0 0 0 0");
            // The data merge runs before the teleport, so the target arrives at (0, yPos, 0)
            // already carrying these tags.
            target.m_20194_().m_129892_().m_230957_(source, "data merge entity @s {Invulnerable:1b,PersistenceRequired:1b,NoAI:1b}");
            target.m_20194_().m_129892_().m_230957_(source, "execute in jujutsucraft:cursed_spirit_manipulation_dimension run tp @s 0 " + yPos + " 0");
        }

        // EntityDieProcedure runs last, after the slot, the item and the commands, with a damage
        // source built from the DamageTypes entry f_286979_.
        EntityDieProcedure.execute(world, target.m_20185_(), target.m_20186_(), target.m_20189_(), 
            new DamageSource(world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_286979_)), target);
    }
}
