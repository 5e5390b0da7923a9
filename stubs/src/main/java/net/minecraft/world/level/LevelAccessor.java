// Stand-in for Minecraft's LevelAccessor (not served here): the world queries the parts make through it.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor {
    boolean m_5776_();

    MinecraftServer m_7654_();

    RandomSource m_213780_();

    DifficultyInstance m_6436_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter);

    default <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return m_142425_(EntityTypeTest.m_156916_(type), box, filter);
    }

    /**
     * Includes spectators, unlike Minecraft's, which filters them out here.
     */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    Player m_46003_(UUID id);

    boolean m_7967_(Entity entity);

    /** The stand-in runs no block ticks, so a scheduled one is dropped. */
    default void m_186460_(BlockPos pos, Block block, int delay) {}

    void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
}
