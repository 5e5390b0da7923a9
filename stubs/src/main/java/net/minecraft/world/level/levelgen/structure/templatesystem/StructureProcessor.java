// Stand-in for Minecraft's StructureProcessor (not served here): rewrites each block of a structure template as it is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public abstract class StructureProcessor {
    /** The block to place instead of current (null: none). */
    public abstract StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos pivot, BlockPos offset,
            StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current, StructurePlaceSettings settings);

    protected abstract StructureProcessorType<?> m_6953_();
}
