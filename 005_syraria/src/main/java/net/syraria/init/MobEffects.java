/*
 * Registers a single mob effect, sha_naqba_imuru, under anomalies_fate, building it from
 * ShaNaqbaImuruEffect's no-argument constructor when the mob-effect registration event fires.
 */
package net.syraria.init;

import net.syraria.effect.ShaNaqbaImuruEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MobEffects {

    public static final DeferredRegister<MobEffect> REGISTRY =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "anomalies_fate");

    public static final RegistryObject<MobEffect> SHA_NAQBA_IMURU =
            REGISTRY.register("sha_naqba_imuru", ShaNaqbaImuruEffect::new);

}
