/*
 * Runs the mod's side-independent startup on Forge's mod event bus. Common setup queues one
 * main-thread task. That task calls each mob class's static init(), registers four techniques and
 * one cast blocker with JJCLibraryAPI, builds tab categories and ties seven mob types to defeat
 * advancements, in that order. The attribute handler separately supplies attribute sets for nine
 * mob types and three skill entity types.
 */
package net.telnelor.events;

import net.api.JJCLibraryAPI;
import net.telnelor.entity.mob.DaidoKusakabeEntity;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.entity.mob.FullRealizedVengefulCSGojoEntity;
import net.telnelor.entity.mob.GodDimpleEntity;
import net.telnelor.entity.mob.GodaMusashiEntity;
import net.telnelor.entity.mob.KeijiMogamiEntity;
import net.telnelor.entity.mob.RikaAUEntity;
import net.telnelor.entity.mob.ToichiroSuzukiEntity;
import net.telnelor.entity.mob.VengefulCSGojoEntity;
import net.telnelor.entity.skill.VengefulBlueEntity;
import net.telnelor.entity.skill.VengefulPurpleEntity;
import net.telnelor.entity.skill.VengefulRedEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModTabs;
import net.telnelor.techniques.auraoutput.AuraOutputTechnique;
import net.telnelor.techniques.partial_possession.PartialPossessionTechnique;
import net.telnelor.techniques.psycho_spirit.PsychoSpiritTechnique;
import net.telnelor.techniques.vengeful_limitless.VengefulLimitlessTechnique;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Common mod bus event handlers.
 */
@Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CommonModEvents {

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // Everything in the lambda runs once on the main thread after parallel setup, in the
        // written order, and the entity registry objects read below are bound by then.
        event.enqueueWork(() -> {
            // Per-entity static initialization
            DaidoKusakabeEntity.init();
            GodaMusashiEntity.init();
            ToichiroSuzukiEntity.init();
            KeijiMogamiEntity.init();
            VengefulCSGojoEntity.init();
            FullRealizedVengefulCSGojoEntity.init();
            DimpleEntity.init();
            GodDimpleEntity.init();
            RikaAUEntity.init();

            // --- Register anomaly techniques in jjcLibrary ---
            JJCLibraryAPI.registerTechnique(new VengefulLimitlessTechnique());
            JJCLibraryAPI.registerTechnique(new PartialPossessionTechnique());
            JJCLibraryAPI.registerTechnique(new PsychoSpiritTechnique());
            JJCLibraryAPI.registerTechnique(new AuraOutputTechnique());

            // --- Register Hexa-Blue cast blocker ---
            // While a player has the HexaBlueArmed flag in persistent data, casting is blocked
            // if the held item is the active Hexa-Blue skill item, or (without an active item)
            // if the selected technique is Hexa-Blue.
            JJCLibraryAPI.registerTechniqueCastBlocker(entity -> {
                // The blocker returns true to stop a cast and false to let it through; only a
                // Player carrying the HexaBlueArmed flag is examined, and any other entity gets
                // false at once.
                if (entity.getPersistentData().m_128471_("HexaBlueArmed")
                        && entity instanceof Player player) {
                    ItemStack held = player.m_21205_();
                    // The item branch is taken when the held stack has a tag with used_item set.
                    // For example, used_item set and skill exactly 230008.0 gives true, while
                    // used_item set with any other skill value falls through to false without
                    // consulting the technique check below.
                    if (held.m_41782_() && held.m_41783_().m_128471_("used_item")) {
                        if (held.m_41783_().m_128459_("skill") == 230008.0) {
                            // Only the message depends on this condition; the return value does
                            // not, so the cast is blocked whether or not the message is shown.
                            if (!player.m_9236_().m_5776_()) {
                                player.m_5661_(Component.m_237113_("§cHexa-Blue is already armed and waiting for targets!"), true);
                            }
                            return true;
                        }
                    } else {
                        // No active skill item: check the selected technique instead
                        var data = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                        // A missing capability yields null through orElse, and the blocker then
                        // returns false.
                        if (data != null) {
                            // SecondTechnique chooses which technique slot counts. For example,
                            // SecondTechnique true, PlayerCurseTechnique2 equal to
                            // VengefulLimitlessTechnique.TECHNIQUE_ID and
                            // PlayerSelectCurseTechnique exactly 8.0 returns true, whatever
                            // PlayerCurseTechnique holds.
                            double tech = data.SecondTechnique ? data.PlayerCurseTechnique2 : data.PlayerCurseTechnique;
                            if (tech == VengefulLimitlessTechnique.TECHNIQUE_ID && data.PlayerSelectCurseTechnique == 8.0) {
                                if (!player.m_9236_().m_5776_()) {
                                    player.m_5661_(Component.m_237113_("§cHexa-Blue is already armed and waiting for targets!"), true);
                                }
                                return true;
                            }
                        }
                    }
                }
                // Reached in every unmatched case, including an armed player whose held item is
                // active for a different skill.
                return false;
            });

            // Build tab categories
            AnomaliesModTabs.initCategories();

            // Register defeat advancements
            JJCLibraryAPI.registerDefeatAdvancement(
                    AnomaliesModEntities.DAIDO_KUSAKABE.get(),
                    new ResourceLocation("anomalies", "battle/beat_daido_kusakabe"));
            // Each of these calls maps one mob type to an advancement under the battle/ path;
            // DIMPLE and RIKA_AU have no entry among them.
            JJCLibraryAPI.registerDefeatAdvancement(
                    AnomaliesModEntities.GODA_MUSASHI.get(),
                    new ResourceLocation("anomalies", "battle/beat_goda_musashi"));
            JJCLibraryAPI.registerDefeatAdvancement(
                    AnomaliesModEntities.TOICHIRO_SUZUKI.get(),
                    new ResourceLocation("anomalies", "battle/beat_toichiro_suzuki"));
            JJCLibraryAPI.registerDefeatAdvancement(
                    AnomaliesModEntities.KEIJI_MOGAMI.get(),
                    new ResourceLocation("anomalies", "battle/beat_keiji_mogami"));
            JJCLibraryAPI.registerDefeatAdvancement(
                    AnomaliesModEntities.VENGEFUL_CS_GOJO.get(),
                    new ResourceLocation("anomalies", "battle/beat_vengeful_cs_gojo"));
            JJCLibraryAPI.registerDefeatAdvancement(
                    AnomaliesModEntities.FULL_REALIZED_VENGEFUL_CS_GOJO.get(),
                    new ResourceLocation("anomalies", "battle/beat_full_realized_vengeful_cs_gojo"));
            JJCLibraryAPI.registerDefeatAdvancement(
                    AnomaliesModEntities.GOD_DIMPLE.get(),
                    new ResourceLocation("anomalies", "battle/beat_god_dimple"));
        });
    }

    /**
     * Supplies a built attribute set for each type listed, nine mobs and three vengeful skill
     * entities, each taken from that class's static createAttributes() builder.
     */
    @SubscribeEvent
    public static void onRegisterAttributes(EntityAttributeCreationEvent event) {
        event.put(AnomaliesModEntities.DAIDO_KUSAKABE.get(), DaidoKusakabeEntity.createAttributes().m_22265_());
        event.put(AnomaliesModEntities.GODA_MUSASHI.get(), GodaMusashiEntity.createAttributes().m_22265_());
        event.put(AnomaliesModEntities.TOICHIRO_SUZUKI.get(), ToichiroSuzukiEntity.createAttributes().m_22265_());
        event.put(AnomaliesModEntities.KEIJI_MOGAMI.get(), KeijiMogamiEntity.createAttributes().m_22265_());
        event.put(AnomaliesModEntities.VENGEFUL_CS_GOJO.get(), VengefulCSGojoEntity.createAttributes().m_22265_());
        event.put(AnomaliesModEntities.FULL_REALIZED_VENGEFUL_CS_GOJO.get(), FullRealizedVengefulCSGojoEntity.createAttributes().m_22265_());
        event.put(AnomaliesModEntities.DIMPLE.get(), DimpleEntity.createAttributes().m_22265_());
        event.put(AnomaliesModEntities.GOD_DIMPLE.get(), GodDimpleEntity.createAttributes().m_22265_());
        event.put(AnomaliesModEntities.RIKA_AU.get(), RikaAUEntity.createAttributes().m_22265_());
        
        // Vengeful skill attributes
        event.put(AnomaliesModEntities.VENGEFUL_BLUE.get(), VengefulBlueEntity.createAttributes().m_22265_());
        // Red and purple are given attributes here as blue is above; the other skill entities that
        // have client renderers get no entry in this handler.
        event.put(AnomaliesModEntities.VENGEFUL_RED.get(), VengefulRedEntity.createAttributes().m_22265_());
        event.put(AnomaliesModEntities.VENGEFUL_PURPLE.get(), VengefulPurpleEntity.createAttributes().m_22265_());
    }

}
