/*
 * Provides a deferred block register under namespace anomalies, and this class registers no blocks
 * on it.
 */
package net.telnelor.init;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class AnomaliesModBlocks {

	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "anomalies");

}
