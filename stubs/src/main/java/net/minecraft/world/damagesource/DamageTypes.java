// Stand-in for Minecraft's DamageTypes (not served here): only what the parts call.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> f_268724_ = key("out_of_world");
    ResourceKey<DamageType> f_286979_ = key("generic_kill");
    ResourceKey<DamageType> f_268722_ = key("fall");
    ResourceKey<DamageType> f_268631_ = key("cactus");
    ResourceKey<DamageType> f_268450_ = key("drown");
    ResourceKey<DamageType> f_268444_ = key("lightning_bolt");
    ResourceKey<DamageType> f_268515_ = key("explosion");
    ResourceKey<DamageType> MAGIC = key("magic");

    private static ResourceKey<DamageType> key(String id) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id)); }
}
