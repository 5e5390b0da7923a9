// Stand-in for JujutsuCraft's mob effect registry holder (not served here): the effects the parts name.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.procedures.DeathPaintingBloodOnEffectActiveTickProcedure;
import net.mcreator.jujutsucraft.procedures.ReverseCursedTechniqueOnEffectActiveTickProcedure;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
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
    /** Its active tick, every tick, is DeathPaintingBloodOnEffectActiveTickProcedure. */
    public static final RegistryObject<MobEffect> DEATH_PAINTING_BLOOD = REGISTRY.register("death_painting_blood", () -> new MobEffect(MobEffectCategory.HARMFUL, 0) {
        @Override
        public void m_6742_(LivingEntity entity, int amplifier) { DeathPaintingBloodOnEffectActiveTickProcedure.execute(entity.m_9236_(), entity); }

        @Override
        public boolean m_6584_(int duration, int amplifier) { return true; }
    });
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
    /** Its active tick, every tick, is ReverseCursedTechniqueOnEffectActiveTickProcedure. */
    public static final RegistryObject<MobEffect> REVERSE_CURSED_TECHNIQUE = REGISTRY.register("reverse_cursed_technique", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0) {
        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            ReverseCursedTechniqueOnEffectActiveTickProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
        }

        @Override
        public boolean m_6584_(int duration, int amplifier) { return true; }
    });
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
