package net.fensazo.util;

import com.google.common.collect.ImmutableList;

import net.fensazo.access.IEntityTimeStopData;
import net.fensazo.access.TimeStop;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Helper class for handling accumulated damage and knockback during time stop.
 * 
 * This system:
 * 1. Accumulates incoming damage while an entity is frozen in time
 * 2. When time stop ends, applies the total damage as a single mass hit
 * 3. Clamps the resulting knockback to prevent extreme launching
 * 4. Stores deltaBuildupTS from the accumulated knockback
 */
public class TimeStopDamageHelper {
    // NBT keys
    private static final String TAG_ACCUMULATED_DAMAGE = "omega_accumulated_damage";
    private static final String TAG_LAST_ATTACK_KEY = "omega_last_ts_attack_key";
    private static final String TAG_HIT_COUNT = "omega_ts_hit_count";
    private static final String TAG_ACCUMULATED_KB_X = "omega_accumulated_kb_x";
    private static final String TAG_ACCUMULATED_KB_Y = "omega_accumulated_kb_y";
    private static final String TAG_ACCUMULATED_KB_Z = "omega_accumulated_kb_z";
    private static final String TAG_LAST_ATTACKER_UUID = "omega_last_attacker_uuid";

    /**
     * Gets the accumulated knockback vector for an entity.
     * @param entity The entity to query
     * @return The accumulated knockback as a Vec3
     */
    public static Vec3 getAccumulatedKnockback(LivingEntity entity) {
        CompoundTag nbt = entity.getPersistentData();
        double x = nbt.m_128459_(TAG_ACCUMULATED_KB_X);
        double y = nbt.m_128459_(TAG_ACCUMULATED_KB_Y);
        double z = nbt.m_128459_(TAG_ACCUMULATED_KB_Z);
        return new Vec3(x, y, z);
    }

    /**
     * Sets the accumulated knockback vector for an entity.
     * @param entity The entity to set
     * @param vec The knockback vector to set
     */
    public static void setAccumulatedKnockback(LivingEntity entity, Vec3 vec) {
        CompoundTag nbt = entity.getPersistentData();
        nbt.m_128347_(TAG_ACCUMULATED_KB_X, vec.f_82479_);
        nbt.m_128347_(TAG_ACCUMULATED_KB_Y, vec.f_82480_);
        nbt.m_128347_(TAG_ACCUMULATED_KB_Z, vec.f_82481_);
    }

    /**
     * Applies the accumulated damage to an entity when time stop ends.
     * Sets deltaBuildupTS from accumulated knockback.
     * This simulates the entity being physically hit after being held frozen.
     * 
     * @param level The ServerLevel
     * @param entity The entity to apply damage to
     * @param handler The TimeStopHandler
     */
    public static void applyAccumulatedDamage(ServerLevel level, LivingEntity entity, TimeStopHandler handler) {
        // Get accumulated damage from NBT
        CompoundTag nbt = entity.getPersistentData();
        
        // Clean up hit tracking NBT first (regardless of damage)
        nbt.m_128473_(TAG_LAST_ATTACK_KEY);
        nbt.m_128473_(TAG_HIT_COUNT);
        
        // Check if we have damage to apply
        if (!nbt.m_128441_(TAG_ACCUMULATED_DAMAGE)) {
            return; // No accumulated damage
        }
        
        float damage = nbt.m_128457_(TAG_ACCUMULATED_DAMAGE);
        
        // A zero or negative total returns here with the damage, knockback and attacker keys still
        // stored.
        if (damage <= 0) {
            return; // No damage to apply
        }

        // Clear accumulated damage BEFORE applying (to prevent re-triggering)
        nbt.m_128473_(TAG_ACCUMULATED_DAMAGE);
        
        // Get accumulated knockback
        Vec3 accumulatedKB = getAccumulatedKnockback(entity);
        
        // Clear accumulated knockback
        nbt.m_128473_(TAG_ACCUMULATED_KB_X);
        nbt.m_128473_(TAG_ACCUMULATED_KB_Y);
        nbt.m_128473_(TAG_ACCUMULATED_KB_Z);
        
        // Get last attacker from NBT if available
        Entity attacker = null;
        // Attacker order is the stored UUID, then the first time-stopping entity, then the first
        // player in the level, else none. A malformed UUID is ignored, and the key is removed
        // either way.
        if (nbt.m_128441_(TAG_LAST_ATTACKER_UUID)) {
            try {
                java.util.UUID attackerId = java.util.UUID.fromString(nbt.m_128461_(TAG_LAST_ATTACKER_UUID));
                attacker = level.m_8791_(attackerId);
            } catch (Exception e) {
                // Ignore malformed UUIDs
            }
            // Clear stored attacker
            nbt.m_128473_(TAG_LAST_ATTACKER_UUID);
        }
        
        // If no attacker from NBT, try getting from TimeStop
        if (attacker == null) {
            if (handler instanceof TimeStop levelTs) {
                ImmutableList<LivingEntity> stoppers = levelTs.getTimeStoppingEntities();
                if (stoppers != null && !stoppers.isEmpty()) {
                    attacker = stoppers.get(0);
                }
            }
        }
        
        // If still no attacker, find any player as fallback
        if (attacker == null) {
            // This takes whichever player the level lists first. With no players the source has no
            // attacker.
            attacker = level.m_6907_().stream()
                    .findFirst()
                    .orElse(null);
        }

        // Create damage source using curse damage
        DamageSource source;
        try {
            Holder<DamageType> curseHolder = level.m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
                            new ResourceLocation("jujutsucraft:damage_curse")));
            source = new DamageSource(curseHolder, attacker);
        } catch (Exception e) {
            // Fallback to generic damage source
            if (attacker instanceof net.minecraft.world.entity.LivingEntity livingAttacker) {
                source = entity.m_269291_().m_269333_(livingAttacker);
            } else {
                source = entity.m_269291_().m_269264_();
            }
            // This runs after the mob source is chosen, so a player attacker always ends with a
            // player source when the curse lookup throws.
            if (attacker instanceof net.minecraft.world.entity.player.Player player) {
                source = entity.m_269291_().m_269075_(player);
            }
        }

        // Reset invulnerability and hurt timers so the hit lands
        entity.f_19802_ = 0;
        entity.f_20916_ = 0;

        // Apply damage
        // IMPORTANT: Store health before for fallback handling
        float healthBefore = entity.m_21223_();
        
        // Damage at or above the two summed values goes straight to the kill branch with the same
        // source and skips the hurt call.
        if (damage >= entity.m_21223_() + entity.m_6103_()) {
            // Fatal damage - kill the entity
            entity.m_21153_(0);
            entity.m_6667_(source);
        } else {
            // Non-fatal damage - apply normally
            entity.m_6469_(source, damage);
            
            // Safety fallback: If damage was absorbed by resistance/abilities 
            // but we wanted to deal damage, ensure entity loses SOMETHING
            float healthAfter = entity.m_21223_();
            // If reductions cut the loss, health is forced down to healthBefore - damage but never
            // below 1, so this branch cannot kill. For example, health 20 and damage 12 with only
            // 4 taken gives 8.
            float actualDamage = healthBefore - healthAfter;
            
            // If actual damage taken is less than expected, force the damage
            if (actualDamage < damage) {
                // Force health reduction as a fallback
                float newHealth = Math.max(1f, healthBefore - damage); // Don't go below 1 HP to avoid death
                entity.m_21153_(newHealth);
            }
        }
        
        // Apply accumulated knockback to deltaBuildupTS
        if (entity instanceof IEntityTimeStopData data) {
            // A missing buildup counts as zero, so the accumulated knockback alone becomes the new
            // value.
            Vec3 existingD = data.omega$getDeltaBuildupTS();
            if (existingD == null) {
                existingD = Vec3.f_82478_;
            }
            
            // Calculate new deltaBuildupTS from accumulated knockback
            Vec3 finalD = existingD.m_82549_(accumulatedKB);
            
            // Clamp excessive values to a length of 2.2
            if (finalD.m_82556_() > 2.2 * 2.2) {
                // The check compares squared lengths. (3, 0, 4) has length 5 and becomes (1.32, 0,
                // 1.76).
                finalD = finalD.m_82541_().m_82490_(2.2);
            }
            
            // Set only if non-negligible
            if (finalD.m_82556_() > 0.001) {
                // A squared length up to 0.001 (a length of about 0.03) leaves the previous
                // buildup untouched.
                data.omega$setDeltaBuildupTS(finalD);
            }
        }
        
        // Spawn particles at entity position (combat-related)
        double py = entity.m_20186_() + entity.m_20206_() * 0.5;
        // This burst uses 10 + damage particles, capped at 50, so damage 25 gives 35. The second
        // burst uses 5 + damage / 2, capped at 20, which gives 17.
        level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123797_,
                entity.m_20185_(), py, entity.m_20189_(), 
                (int) Math.min(50, 10 + damage), 0.25, 0.5, 0.25, 0.2);
        
        // Additional particle
        try {
            level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123798_,
                    entity.m_20185_(), py, entity.m_20189_(), 
                    (int) Math.min(20, 5 + damage / 2), 0.2, 0.4, 0.2, 0.1);
        } catch (Exception e) {
            // Ignore particle failures
        }
    }

    /**
     * Applies accumulated damage to all living entities that are not time-stopped.
     * 
     * @param level The ServerLevel
     * @param handler The TimeStopHandler
     */
    public static void checkAndApplyAll(ServerLevel level, TimeStopHandler handler) {
        // Every entity is scanned on each call. Each non-frozen living entity has its hit-tracking
        // keys cleared, even if it was never hit during a stop.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof LivingEntity living) {
                if (!handler.isTimeStopped(living)) {
                    // It's no longer stopped, apply accumulated damage
                    applyAccumulatedDamage(level, living, handler);
                }
            }
        }
    }
}
