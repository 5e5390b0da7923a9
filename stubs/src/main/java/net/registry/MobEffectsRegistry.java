// Stand-in for the technique library's MobEffectsRegistry (not served here): the library's own effects.
package net.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MobEffectsRegistry {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jjc_library");
    public static final RegistryObject<MobEffect> TECHNIQUE_COOLDOWN = REGISTRY.register("technique_cooldown", () -> new MobEffect(MobEffectCategory.NEUTRAL, 0) {});
}
