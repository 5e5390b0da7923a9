/*
 * Registers four mob effects under the anomalies_jjk namespace. Each RegistryObject resolves only
 * after MOB_EFFECTS is attached to the mod event bus and the effect registry fills.
 */
package net.peldania.init;

import net.peldania.potion.ChainsawDismantleMobEffect;
import net.peldania.potion.DivineBurnMobEffect;
import net.peldania.potion.ModuloYujiMobEffect;
import net.peldania.potion.TerrifiedMobEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MobPotionsInit {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "anomalies_jjk");

    /**
     * The constructor references act as suppliers, so each effect class needs a no-argument
     * constructor. The keys, not the field names, identify the effects in saves.
     */
    public static final RegistryObject<MobEffect> TERRIFIED = MOB_EFFECTS.register("terrified", TerrifiedMobEffect::new);
    public static final RegistryObject<MobEffect> DIVINE_BURN = MOB_EFFECTS.register("divine_burn", DivineBurnMobEffect::new);
    public static final RegistryObject<MobEffect> MODULO_YUJI = MOB_EFFECTS.register("modulo_yuji", ModuloYujiMobEffect::new);
    public static final RegistryObject<MobEffect> CHAINSAW_DISMANTLE = MOB_EFFECTS.register("chainsaw_dismantle", ChainsawDismantleMobEffect::new);
}
