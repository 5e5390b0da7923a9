// Stand-in for Minecraft's EntityDataSerializers (not served here): the value kinds the parts synch.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * These serializers only copy values, while Minecraft's also write them to and read them from a
 * FriendlyByteBuf.
 */
public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>(CompoundTag::m_6426_);
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>(ItemStack::m_41777_);
    public static final EntityDataSerializer<BlockPos> f_135038_ = new EntityDataSerializer<>(UnaryOperator.identity());
}
