/*
 * Runs the submod's common setup: it registers the submod with the Anomalies core, initializes the
 * Gilgamesh entity, registers the King of Heroes technique and a global damage modifier driven by
 * player arrogance, and supplies Gilgamesh's default attributes.
 */
package net.syraria.events;

import net.syraria.entity.mob.GilgameshEntity;
import net.syraria.init.Entities;
import net.syraria.techniques.KingOfHeroesTechnique;
import net.api.JJCLibraryAPI;
import net.api.modifier.IJJCGlobalModifier;
import net.api.modifier.ModifierSystem;
import net.telnelor.AnomaliesMod;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "anomalies_fate", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CommonModEvents {

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // These calls write into shared registries, so they are queued to run on the main thread.
        event.enqueueWork(() -> {
            AnomaliesMod.registerSubmod("anomalies_fate");

            GilgameshEntity.init();

            JJCLibraryAPI.registerTechnique(new KingOfHeroesTechnique());

            // Arrogance (0-100) scales outgoing damage by up to +50%
            ModifierSystem.registerModifier("anomalies_fate:gilgamesh_arrogance", new IJJCGlobalModifier() {
                @Override
                public float getDamageMultiplier(LivingEntity entity, boolean isWeapon) {
                    // Non-players and players without the key get 1.0, and isWeapon is ignored.
                    // For example, arrogance 60 gives 1 + 0.6 × 0.5 = 1.3, and 100 gives 1.5.
                    if (entity instanceof Player player) {
                        if (player.getPersistentData().m_128441_("GilgameshArrogance")) {
                            float arrogance = player.getPersistentData().m_128457_("GilgameshArrogance");
                            return 1.0f + (arrogance / 100.0f) * 0.5f;
                        }
                    }
                    return 1.0f;
                }
            });
        });
    }

    @SubscribeEvent
    public static void onRegisterAttributes(EntityAttributeCreationEvent event) {
        // Living entity types need default attributes registered here; the builder from
        // createAttributes is built into the attribute map.
        event.put(Entities.GILGAMESH.get(), GilgameshEntity.createAttributes().m_22265_());
    }
}
