// Stand-in for JujutsuCraft's mob effect registry holder (not served here): the effects the parts name.
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModMobEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jujutsucraft");
    public static final RegistryObject<MobEffect> BRAIN_DAMAGE = effect("brain_damage", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> COMEDIAN = effect("comedian", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> COOLDOWN_TIME = effect("cooldown_time", MobEffectCategory.NEUTRAL);
    public static final RegistryObject<MobEffect> COOLDOWN_TIME_BACK_STEP = effect("cooldown_time_back_step", MobEffectCategory.NEUTRAL);
    public static final RegistryObject<MobEffect> COOLDOWN_TIME_COMBAT = effect("cooldown_time_combat", MobEffectCategory.NEUTRAL);
    public static final RegistryObject<MobEffect> COOLDOWN_TIME_GUARD = effect("cooldown_time_guard", MobEffectCategory.NEUTRAL);
    public static final RegistryObject<MobEffect> COOLDOWN_TIME_SIMPLE_DOMAIN = effect("cooldown_time_simple_domain", MobEffectCategory.NEUTRAL);
    public static final RegistryObject<MobEffect> CURSED_TECHNIQUE = effect("cursed_technique", MobEffectCategory.NEUTRAL);
    public static final RegistryObject<MobEffect> DEEP_CONCENTRATION = effect("deep_concentration", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> DAMAGE_EFFECT = effect("damage_effect", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> DEATH_PAINTING_BLOOD = effect("death_painting_blood", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> DOMAIN_AMPLIFICATION = effect("domain_amplification", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> DOMAIN_EXPANSION = effect("domain_expansion", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> DOUBLE_JUMP_EFFECT = effect("double_jump_effect", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> FALLING_BLOSSOM_EMOTION = effect("falling_blossom_emotion", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> FATIGUE = effect("fatigue", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> GUARD = effect("guard", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> INFINITY_EFFECT = effect("infinity_effect", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> JACKPOT = effect("jackpot", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> NEUTRALIZATION = effect("neutralization", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> PHYSICAL_GIFTED_EFFECT = effect("physical_gifted_effect", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> REVERSE_CURSED_TECHNIQUE = effect("reverse_cursed_technique", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> SIMPLE_DOMAIN = effect("simple_domain", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> SIX_EYES = effect("six_eyes", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> STUN = effect("stun", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> SUKUNA_EFFECT = effect("sukuna_effect", MobEffectCategory.NEUTRAL);
    public static final RegistryObject<MobEffect> UNSTABLE = effect("unstable", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> ZONE = effect("zone", MobEffectCategory.BENEFICIAL);

    private static RegistryObject<MobEffect> effect(String name, MobEffectCategory category) {
        return REGISTRY.register(name, () -> new MobEffect(category, 0) {});
    }
}
