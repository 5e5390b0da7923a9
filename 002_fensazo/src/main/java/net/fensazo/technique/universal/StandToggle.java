/*
 * Flips a per-player boolean kept in persistent data, syncs it to the player and to clients
 * tracking them, and shows a status line in the action bar. When the flag turns on, it spawns one
 * stand entity owned by the player. It skips the spawn if the player is already linked through
 * IStandUser, or if a stand owned by the player's UUID is found within 128 blocks. When the flag
 * turns off, it withdraws the linked stand and then every owned stand in range. The stand type
 * comes from the player's curse technique or a stored type, and a stored skin is passed as spawn
 * data.
 */
package net.fensazo.technique.universal;

import net.fensazo.entity.StandEntity;
import net.fensazo.network.PacketHandler;
import net.fensazo.network.S2CSyncStandActivePacket;
import net.fensazo.registry.ModEntities;
import net.fensazo.technique.dio.EvilIncarnateTechnique;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class StandToggle {

    /**
     * The same key is read and written in execute, so the stored value always holds the last
     * requested state.
     */
    public static final String KEY_STAND_ACTIVE = "omega_stand_active";

    public static void execute(Player player) {
        // Only the server side continues; the ServerLevel cast on the next line relies on this
        // early return.
        if (player.m_9236_().m_5776_()) return;
        
        ServerLevel level = (ServerLevel) player.m_9236_();

        boolean isActive = player.getPersistentData().m_128471_(KEY_STAND_ACTIVE);
        boolean newState = !isActive;
        // The flag is written before any spawn guard, so it flips even when a guard below returns
        // without spawning.
        player.getPersistentData().m_128379_(KEY_STAND_ACTIVE, newState);

        if (player instanceof ServerPlayer sp) {
            // The packet carries the entity id and the new state, so the player and observers see
            // the same state; a Player that is not a ServerPlayer gets no packet.
            PacketHandler.sendToTrackingAndSelf(new S2CSyncStandActivePacket(player.m_19879_(), newState), sp);
        }

        Component status = newState
            ? Component.m_237113_("Manifested").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
            : Component.m_237113_("Withdrawn").m_130940_(ChatFormatting.GRAY);
        player.m_5661_(Component.m_237113_("Stand ").m_7220_(status), true);

        // --- Stand entity logic (The "Soul") ---
        if (newState) {
            // CHECK: Is this player already linked to a stand?
             if (player instanceof net.fensazo.access.IStandUser user && user.omega$hasStand()) {
                 return;
            }

            // GUARD: Check if a stand already exists for this player nearby
            AABB searchBox = player.m_20191_().m_82400_(128.0D);
            // A stand matches only when its owner UUID is non-null and equals the player's UUID;
            // the box is the player's bounding box grown by 128 on every side.
            boolean alreadyExists = !level.m_6443_(net.fensazo.entity.StandEntity.class, searchBox, 
                e -> e.getOwnerUUID() != null && e.getOwnerUUID().equals(player.m_20148_())).isEmpty();
            
            if (alreadyExists) return;

            // If the factory returns null, nothing is spawned and the flag still reads as
            // manifested.
            StandEntity stand = ModEntities.STAND_ENTITY.get().m_20615_(level);
            if (stand != null) {
                stand.setOwnerUUID(player.m_20148_());
                
                // Pick the stand type from the player technique (777)
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
                    // If the capability is absent, the lambda does not run and the stand keeps
                    // whatever type it was created with.
                    if (variables.PlayerCurseTechnique == EvilIncarnateTechnique.TECHNIQUE_ID) {
                        stand.setStandType(StandEntity.TYPE_THE_WORLD);
                    } else {
                        // Fallback to the stored type
                        if (player.getPersistentData().m_128441_("omega_stand_type")) {
                            int type = player.getPersistentData().m_128451_("omega_stand_type");
                            stand.setStandType(type);
                        } else {
                            stand.setStandType(StandEntity.TYPE_THE_WORLD); // Default to Type 0
                        }
                    }
                });
                
                // --- CUSTOM SKIN ---
                // Check if player has a stored SKIN URL to apply
                net.minecraft.nbt.CompoundTag playerNbt = player.getPersistentData();
                if (playerNbt.m_128441_("omega_stand_skin")) {
                    net.minecraft.nbt.CompoundTag spawnData = new net.minecraft.nbt.CompoundTag();
                    spawnData.m_128359_("CustomSkinUrl", playerNbt.m_128461_("omega_stand_skin"));
                    // The model int is read with no presence check of its own; only the skin key
                    // gates this branch.
                    spawnData.m_128405_("SkinModel", playerNbt.m_128451_("omega_stand_model"));
                    
                    // Pass the skin data through finalizeSpawn
                    stand.m_6518_(level, level.m_6436_(player.m_20183_()), MobSpawnType.MOB_SUMMONED, null, spawnData);
                } else {
                    // Standard spawn
                    stand.m_6518_(level, level.m_6436_(player.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                }
                // ----------------------------

                stand.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                level.m_7967_(stand);
                
                // Link it to the interface immediately
                if (player instanceof net.fensazo.access.IStandUser user) {
                    // The link is stored right after the entity is added, so the next manifest
                    // returns early at the hasStand check.
                    user.omega$setStand(stand);
                }
            }
        } else {
            // Unsummon/Recall Logic
            // Try to recall via the interface first
             if (player instanceof net.fensazo.access.IStandUser user && user.omega$hasStand()) {
                 StandEntity stand = user.omega$getStand();
                 // hasStand can be true while the getter returns null, so withdraw is guarded; the
                 // link is cleared in either case.
                 if (stand != null) stand.withdraw();
                 user.omega$setStand(null);
             }
             
             // Also withdraw any other stands of this player in range
            AABB searchBox = player.m_20191_().m_82400_(128.0D);
            // This sweep runs whether or not the interface recall happened, so owned stands within
            // 128 blocks are withdrawn even without a link.
            level.m_6443_(StandEntity.class, searchBox, 
                e -> e.getOwnerUUID() != null && e.getOwnerUUID().equals(player.m_20148_()))
                .forEach(net.fensazo.entity.StandEntity::withdraw);
        }
    }
}
