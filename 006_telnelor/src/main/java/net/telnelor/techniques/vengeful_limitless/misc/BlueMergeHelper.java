package net.telnelor.techniques.vengeful_limitless.misc;

import java.util.List;

import net.telnelor.entity.skill.VengefulBlueEntity;
import net.mcreator.jujutsucraft.entity.BlueEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Shared merge routine for Blue and Vengeful Blue entities; it reads and writes the "cnt6" and
 * "size" persistent data keys on both sides.
 */
public class BlueMergeHelper {

    /**
     * Merges a Blue or Vengeful Blue entity with nearby Blue entities.
     * 
     * Logic:
     * 1. Check for nearby OTHER Blue/Vengeful Blue entities.
     * 2. If current Blue is strictly larger, or (equal size && higher CNT6) or (equal
     * size && equal CNT6 && lower UUID), absorb the other entity.
     * 3. Absorb = Remove other, add 50% of their CNT6 (stacking), add 50% of their Size parameter.
     */
    public static void executeMerge(LevelAccessor world, Entity entity) {
        if (entity == null || entity.m_213877_() || world.m_5776_()) {
            return;
        }

        // Skip entities flagged as non-mergeable
        if (entity.getPersistentData().m_128471_("NoMerge")) {
            return;
        }

        // Only run this if entity is Blue or Vengeful Blue
        if (!(entity instanceof BlueEntity) && !(entity instanceof VengefulBlueEntity)) {
            return;
        }

        double currentCnt6 = entity.getPersistentData().m_128459_("cnt6");
        // Get Size (PersistentData > Size attribute > Default 1.0)
        double currentSize = entity.getPersistentData().m_128459_("size");
        // A missing or zero "size" key reads as 0, so it falls back to the SIZE attribute, then to
        // 1.0.
        if (currentSize <= 0) {
            if (entity instanceof LivingEntity living &&
                    living.m_21051_(JujutsucraftModAttributes.SIZE.get()) != null) {
                currentSize = living.m_21133_(JujutsucraftModAttributes.SIZE.get());
            } else {
                currentSize = 1.0;
            }
        }

        // Search radius grows with size, at least 2 blocks
        double mergeRadius = Math.max(2.0, currentSize * 0.75);
        // Example: size 4 gives a radius of 3 blocks, and size 2 gives max(2, 1.5) = 2.
        AABB searchBox = entity.m_20191_().m_82400_(mergeRadius);

        // Both Blue kinds are gathered, so the two types can merge into each other; the caller,
        // removed entities and "NoMerge" entities are left out.
        List<Entity> nearbyBlues = world.m_6443_(Entity.class, searchBox, e -> (e instanceof BlueEntity || e instanceof VengefulBlueEntity)
                && e != entity
                && !e.m_213877_()
                && !e.getPersistentData().m_128471_("NoMerge"));

        for (Entity other : nearbyBlues) {
            double otherCnt6 = other.getPersistentData().m_128459_("cnt6");
            // Get Other Size
            double otherSize = other.getPersistentData().m_128459_("size");
            // The other entity's size uses the same fallback as the current one, so the two are
            // compared on the same scale.
            if (otherSize <= 0) {
                if (other instanceof LivingEntity livingOther &&
                        livingOther.m_21051_(JujutsucraftModAttributes.SIZE.get()) != null) {
                    otherSize = livingOther.m_21133_(JujutsucraftModAttributes.SIZE.get());
                } else {
                    otherSize = 1.0;
                }
            }

            // Comparison Logic:
            // Priority 1: Bigger Entity (Merge into Bigger)
            // Priority 2: Same Size + Higher CNT6
            // Priority 3: Same Size + Same CNT6 + Smaller UUID (Deterministic Tiebreaker)
            boolean shouldAbsorb = false;

            // With the ordering checked in both directions, of two mergeable neighbours at most
            // one absorbs the other, so a pair cannot swallow each other in the same tick.
            if (currentSize > otherSize) {
                shouldAbsorb = true;
            } else if (currentSize == otherSize) {
                // Same Size, check CNT6
                if (currentCnt6 > otherCnt6) {
                    shouldAbsorb = true;
                } else if (currentCnt6 == otherCnt6) {
                    // Same Size, Same CNT6
                    // We want ONE deterministic winner. "Smaller UUID wins".
                    // If compareTo < 0, ours is smaller.
                    if (entity.m_20148_().compareTo(other.m_20148_()) < 0) {
                        // The UUID tiebreak only settles the rare case of equal size and equal
                        // cnt6.
                        shouldAbsorb = true;
                    }
                }
            }

            if (shouldAbsorb) {
                // Absorb 50% of the other's CNT6 and size

                double newCnt6 = currentCnt6 + (otherCnt6 * 0.5);
                // Example: size 4 absorbing size 2 grows to 5, and cnt6 3 absorbing 2 becomes 4.
                // The "size" key is capped at 64 below.
                double newSize = currentSize + (otherSize * 0.5);

                // Cap Size at 64
                newSize = Math.min(newSize, 64.0);

                entity.getPersistentData().m_128347_("cnt6", newCnt6);
                entity.getPersistentData().m_128347_("size", newSize);

                // Apply Attributes (Size only)
                if (entity instanceof LivingEntity living) {
                    if (living.m_21051_(JujutsucraftModAttributes.SIZE.get()) != null) {
                        living.m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_(newSize);
                    }
                    // Heal +10 per absorbed size, capped at max health
                    living.m_21153_(Math.min(living.m_21233_(), living.m_21223_() + (float) otherSize * 10.0F));
                }

                // Update local variable for subsequent checks in loop
                currentCnt6 = newCnt6;
                // Later comparisons in this loop use the grown values, so one call can absorb
                // several neighbours in a row.
                currentSize = newSize;

                // Sound
                other.m_146870_(); // Remove other
                // The sound plays at the absorber's position, and only when the accessor is a full
                // Level.
                if (world instanceof Level _lvl) {
                    _lvl.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()),
                            (SoundEvent) ForgeRegistries.SOUND_EVENTS
                                    .getValue(new ResourceLocation("jujutsucraft:electric_shock")),
                            SoundSource.NEUTRAL, 1, 0.5f);
                }
            }
        }
    }
}
