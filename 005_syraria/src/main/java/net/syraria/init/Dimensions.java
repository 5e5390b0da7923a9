package net.syraria.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Registry keys for Project Anomalies: Fate dimensions.
 */
public class Dimensions {

    /** The ResourceKey for the Babylon dimension level. */
    public static final ResourceKey<Level> BABYLON_LEVEL = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("anomalies_fate", "babylon")
    );

    /** The ResourceKey for the Babylon dimension type. */
    public static final ResourceKey<DimensionType> BABYLON_DIM_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_,
            new ResourceLocation("anomalies_fate", "babylon")
    );
}
