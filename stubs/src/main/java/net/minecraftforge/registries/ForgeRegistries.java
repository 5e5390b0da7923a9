// Stand-in for Forge's ForgeRegistries (not served here): the registries the parts register into or look up.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    /** Every registry by its key, in the order the registry events fire. */
    public static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    public static final ForgeRegistry<Block> BLOCKS = make("block", null);
    public static final ForgeRegistry<Item> ITEMS = make("item", null);
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", null);
    public static final ForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type", null);
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect", null);
    public static final ForgeRegistry<Attribute> ATTRIBUTES = make("attribute", null);
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", SoundEvent::m_262824_);
    public static final ForgeRegistry<Potion> POTIONS = make("potion", null);

    private static <V> ForgeRegistry<V> make(String name, Function<ResourceLocation, V> hostEntries) {
        ResourceKey<Registry<V>> key = ResourceKey.createRegistryKey(new ResourceLocation("minecraft", name));
        ForgeRegistry<V> registry = new ForgeRegistry<>(key, hostEntries);
        ALL.put(key, registry);
        return registry;
    }

    /** The registry under a key; a vanilla registry Forge has no field for (creative tabs) is made on first use. */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> get(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k, null));
    }
}
