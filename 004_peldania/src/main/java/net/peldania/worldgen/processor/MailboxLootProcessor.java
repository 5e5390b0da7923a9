/*
 * Rewrites, during structure template placement, the saved data of blocks of one type so they
 * point at the mailbox loot table and carry no stored items. Blocks of any other type pass through
 * unchanged. The processor holds no state, so a single shared instance is exposed and the codec
 * always yields it.
 */
package net.peldania.worldgen.processor;

import com.mojang.serialization.Codec;

import net.peldania.PeldaNiaMod;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.Nullable;

/**
 * Gives matching container blocks in the structure template the mailbox loot table
 * and clears any items stored in their template data.
 */
public class MailboxLootProcessor extends StructureProcessor {

    public static final MailboxLootProcessor INSTANCE = new MailboxLootProcessor();
    /**
     * Codec.unit reads and writes no fields, so every decode returns this same instance; the
     * private constructor keeps it the only one.
     */
    public static final Codec<MailboxLootProcessor> CODEC = Codec.unit(() -> INSTANCE);

    private MailboxLootProcessor() {}

    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(
            LevelReader level,
            BlockPos pivot,
            BlockPos offset,
            StructureTemplate.StructureBlockInfo original,
            StructureTemplate.StructureBlockInfo current,
            StructurePlaceSettings settings) {

        // Only blocks whose state matches this single block constant are rewritten; all others
        // fall through to return current as-is.
        if (current.f_74676_().m_60713_(Blocks.f_50618_)) {
            // Starts from the template's existing tag when one is present, so other saved data
            // survives; when the tag is null, the result holds just the loot table entry.
            CompoundTag nbt = (current.f_74677_() != null)
                    ? current.f_74677_().m_6426_()
                    : new CompoundTag();

            nbt.m_128359_("LootTable", "anomalies_jjk:chests/mailbox");
            // Removing Items leaves the placed block with no stacks from the template, so its
            // contents come only from the loot table set above.
            nbt.m_128473_("Items");

            // Position and state are taken from current; only the tag changes.
            return new StructureTemplate.StructureBlockInfo(current.f_74675_(), current.f_74676_(), nbt);
        }
        return current;
    }

    @Override
    protected StructureProcessorType<?> m_6953_() {
        // Returns the processor type kept on the mod's main class.
        return PeldaNiaMod.MAILBOX_LOOT_PROCESSOR;
    }
}
