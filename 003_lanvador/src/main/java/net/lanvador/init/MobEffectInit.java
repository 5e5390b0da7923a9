/*
 * Registers the saint dragon battle aura mob effect in the anomalies_mushoku namespace.
 */
package net.lanvador.init;

import net.lanvador.potion.SaintDragonBattleAuraMobEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MobEffectInit {

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "anomalies_mushoku");

    /**
     * The constructor reference runs only when MOB_EFFECTS performs registration, so
     * SAINT_DRAGON_BATTLE_AURA.get() cannot be used before then.
     */
    public static final RegistryObject<MobEffect> SAINT_DRAGON_BATTLE_AURA =
            MOB_EFFECTS.register("saint_dragon_battle_aura", SaintDragonBattleAuraMobEffect::new);
}
