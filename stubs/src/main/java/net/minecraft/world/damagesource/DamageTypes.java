// Stand-in for Minecraft's DamageTypes (not served here): only what the parts call.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only names keys in the damage type registry; unlike Minecraft's interface, it has no bootstrap
 * that makes a DamageType for each key.
 */
public interface DamageTypes {
    ResourceKey<DamageType> f_268724_ = key("out_of_world");
    ResourceKey<DamageType> f_286979_ = key("generic_kill");
    ResourceKey<DamageType> f_268722_ = key("fall");
    ResourceKey<DamageType> f_268441_ = key("starve");
    ResourceKey<DamageType> f_268631_ = key("cactus");
    ResourceKey<DamageType> f_268450_ = key("drown");
    ResourceKey<DamageType> f_268444_ = key("lightning_bolt");
    ResourceKey<DamageType> f_268515_ = key("explosion");
    ResourceKey<DamageType> f_268612_ = key("in_wall");
    ResourceKey<DamageType> f_268613_ = key("wither");
    ResourceKey<DamageType> f_268671_ = key("dry_out");
    ResourceKey<DamageType> f_268493_ = key("freeze");
    /** Types the parts only compare against, keyed by their field name. */
    ResourceKey<DamageType> f_268448_ = key("f_268448_");
    ResourceKey<DamageType> f_268482_ = key("f_268482_");
    ResourceKey<DamageType> f_268565_ = key("f_268565_");
    ResourceKey<DamageType> f_268585_ = key("f_268585_");
    ResourceKey<DamageType> f_268641_ = key("f_268641_");
    ResourceKey<DamageType> f_268650_ = key("f_268650_");
    ResourceKey<DamageType> THROWN = key("thrown");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> GENERIC = key("generic");

    private static ResourceKey<DamageType> key(String id) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id)); }
}
