/*
 * Holds the deferred block register for the anomalies_fate namespace and a single gold block
 * entry. The entry's supplier builds the Block only when Forge fires block registration on the bus
 * this register is attached to. Items wraps this block in a BlockItem, so block registration must
 * come before item registration.
 */
package net.syraria.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Blocks {

    /**
     * Each name passed to register must be unique within this register, and get() on an entry is
     * only valid after the registration event has run.
     */
    public static final DeferredRegister<Block> REGISTRY =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "anomalies_fate");

    // =========================================================================
    // Shared Objects & Treasures
    // =========================================================================

    public static final RegistryObject<Block> BABYLON_GOLD_BLOCK = REGISTRY.register("babylon_gold_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283757_)
                    .m_60999_() // Requires the correct tool to drop
                    .m_60913_(3.0f, 6.0f) // 3.0 hardness, 6.0 explosion resistance
                    .m_60918_(SoundType.f_56743_)
            ));

}
