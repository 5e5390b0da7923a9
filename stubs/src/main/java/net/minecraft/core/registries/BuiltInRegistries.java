// Stand-in for Minecraft's BuiltInRegistries (not served here): the built-in registries the parts register into.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;

public class BuiltInRegistries {
    public static final Registry<StructureProcessorType<?>> f_256897_ =
            new MappedRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "worldgen/structure_processor")));
}
