/*
 * Entry point of the anomalies_jjk mod. The constructor wires deferred registers, setup listeners
 * and packet handling onto the event buses. The later common-setup work then registers content
 * with the host mod and libraries once the registries are filled: the mailbox loot processor type,
 * six techniques, a second-technique blocker, a mob body drop, the two mob weapon behaviour sets
 * and three creative sub-categories. The creative-tab listener fills the anomalies tab on its own,
 * while the sub-category predicates sort those same items, so an item has to be named in both
 * places to land in a sub-category.
 */
package net.peldania;

import com.mojang.logging.LogUtils;
import com.slyrien.tabularcreative.api.TabularAPI;
import com.slyrien.tabularcreative.api.TabularSubCategory;

import net.peldania.aimobweapon.HeianSukuna;
import net.peldania.aimobweapon.OldTodo;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.peldania.init.MobPotionsInit;
import net.peldania.init.ParticleInit;
import net.peldania.init.SoundInit;
import net.peldania.network.PacketHandler;
import net.peldania.technique.almi.AlmiTechnique;
import net.peldania.technique.moduloyuji.ModuloYujiBloodTechnique;
import net.peldania.technique.moduloyuji.ModuloYujiTechnique;
import net.peldania.technique.shrine.HeianSukunaTechnique;
import net.peldania.technique.sovereignmirror.SovereignMirrorTechnique;
import net.peldania.technique.voiddistortion.VoidDistortionTechnique;
import net.peldania.worldgen.processor.MailboxLootProcessor;
import net.api.JJCLibraryAPI;
import net.telnelor.AnomaliesMod;
import net.telnelor.init.AnomaliesModTabs;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Forge builds one instance of this class while loading the mod, and the id in the annotation has
 * to match MODID below.
 */
@Mod("anomalies_jjk")
public class PeldaNiaMod {

    // Define mod id in a common place for everything to reference
    public static final String MODID = "anomalies_jjk";
    // Directly reference a slf4j logger
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Assigned only when the enqueued common-setup work runs, so it is null during construction
     * and before that work; read it only after setup.
     */
    public static StructureProcessorType<MailboxLootProcessor> MAILBOX_LOOT_PROCESSOR;

    /**
     * Runs once while the mod loads. The deferred registers must be attached to the mod bus here,
     * before the registry events fire, or their entries are never registered and every later
     * .get() on them fails.
     */
    public PeldaNiaMod() {

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        EntityInit.ENTITIES.register(modEventBus);
        ItemInit.ITEMS.register(modEventBus);
        ParticleInit.PARTICLES.register(modEventBus);
        SoundInit.SOUNDS.register(modEventBus);
        MobPotionsInit.MOB_EFFECTS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        // Attribute creation for the mod's entities is handled by EntityInit, on the same mod bus
        // as the registers above.
        modEventBus.addListener(EntityInit::registerAttributes);

        modEventBus.addListener(this::addCreative);

        // Puts this instance on the game-wide Forge bus, which is separate from the mod bus used
        // above.
        MinecraftForge.EVENT_BUS.register(this);

        // Called once during construction; sendToTracking below delegates to the same handler.
        PacketHandler.register();
    }

    /**
     * Thin static pass-through to PacketHandler.sendToTracking with the same arguments.
     */
    public static void sendToTracking(Object message, Entity entity) {
        PacketHandler.sendToTracking(message, entity);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
            // enqueueWork defers the body to the main thread after the parallel setup phase,
            // because vanilla registries and other mods' registries are not safe to touch from
            // setup worker threads.
            event.enqueueWork(() -> {
                // Registers the processor type under anomalies_jjk:mailbox_loot. The cast turns
                // the lambda into a StructureProcessorType whose codec is
                // MailboxLootProcessor.CODEC, so structure data naming that id decodes to this
                // processor.
                MAILBOX_LOOT_PROCESSOR = Registry.m_122965_(BuiltInRegistries.f_256897_,
                        new ResourceLocation(MODID, "mailbox_loot"),
                        (StructureProcessorType<MailboxLootProcessor>) () -> MailboxLootProcessor.CODEC);
                AnomaliesMod.registerSubmod(MODID);
                JJCLibraryAPI.registerTechnique(new HeianSukunaTechnique());
                JJCLibraryAPI.registerTechnique(new ModuloYujiTechnique());
                JJCLibraryAPI.registerTechnique(new ModuloYujiBloodTechnique());
                JJCLibraryAPI.registerTechnique(new SovereignMirrorTechnique());
                JJCLibraryAPI.registerTechnique(new VoidDistortionTechnique());
                JJCLibraryAPI.registerTechnique(new AlmiTechnique());
                // The blocker predicate is keyed on the MODULO_YUJI mob effect from
                // MobPotionsInit, so its .get() needs that effect already registered, which holds
                // by common setup.
                JJCLibraryAPI.registerSecondTechniqueBlocker(p -> p.m_21023_(MobPotionsInit.MODULO_YUJI.get()));

                // The supplier builds a fresh stack of ten MODULO_YUJI_FINGER items on every call,
                // so no two callers share one mutable stack.
                JJCLibraryAPI.registerMobBodyItem(EntityInit.ITADORI_YUJI_MODULO.get(), () -> {
                    var stack = new ItemStack(ItemInit.MODULO_YUJI_FINGER.get());
                    stack.m_41764_(10);
                    return stack;
                });

                // Both calls look items up with .get() to key their behaviours, so they must run
                // after item registration, as they do here.
                HeianSukuna.init();
                OldTodo.init();

                // Splits the anomalies tab into three named groups by item identity. Each
                // predicate is an OR of == checks on the stack's item, so the spawn eggs, which
                // none of the three names, stay outside every group.
                TabularAPI.registerSubCategories(
                        AnomaliesModTabs.ANOMALIES_TAB.getKey(),
                        false,
                        TabularSubCategory.create(
                                "Clothing",
                                s -> s.m_41720_() == ItemInit.JUJUTSU_BODY.get()
                                        || s.m_41720_() == ItemInit.MODULO_YUJI_HELMET.get()
                                        || s.m_41720_() == ItemInit.MODULO_YUJI_CHESTPLATE.get()
                                        || s.m_41720_() == ItemInit.TODO_HAIR.get()
                                        || s.m_41720_() == ItemInit.TODO_CHESTPLATE.get()
                                        || s.m_41720_() == ItemInit.TODO_LEGGINGS.get()
                                        || s.m_41720_() == ItemInit.URAUME_HEIAN_CLOTHES.get()
                                        || s.m_41720_() == ItemInit.FIVE_VOID_GENERALS_CHESTPLATE.get()
                                        || s.m_41720_() == ItemInit.FIVE_VOID_GENERALS_LEGGINGS.get()
                                        || s.m_41720_() == ItemInit.MEGUMI_HELMET.get()
                                        || s.m_41720_() == ItemInit.MEGUMI_CHESTPLATE.get()
                                        || s.m_41720_() == ItemInit.MEGUMI_LEGGINGS.get()
                                        || s.m_41720_() == ItemInit.POTENTIAL_MEGUMI_CHESTPLATE.get()),
                        TabularSubCategory.create(
                                "Mutations",
                                s -> s.m_41720_() == ItemInit.CALAMITY_HELMET.get()
                                        || s.m_41720_() == ItemInit.CALAMITY_CHESTPLATE.get()
                                        || s.m_41720_() == ItemInit.CALAMITY_LEGGINGS.get()
                                        || s.m_41720_() == ItemInit.MODULO_YUJI_FINGER.get()),
                        TabularSubCategory.create(
                                "Cursed Tools",
                                s -> s.m_41720_() == ItemInit.HITEN.get()
                                        || s.m_41720_() == ItemInit.KAMUTOKE.get()
                                        || s.m_41720_() == ItemInit.VIBRA_SLAP.get()
                                        || s.m_41720_() == ItemInit.TECHNIQUE_DEBUG_STICK.get()));
            });
    }

    /**
     * Fires once for each creative tab being built. Only the anomalies tab is filled, and items
     * appear in the order of these calls.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == AnomaliesModTabs.ANOMALIES_TAB.getKey()) {
            // PARENT_AND_SEARCH_TABS puts each stack both in the tab itself and in the creative
            // search results.
            var visibility = CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS;
            event.m_246267_(new ItemStack(ItemInit.JUJUTSU_BODY.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.CALAMITY_HELMET.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.CALAMITY_CHESTPLATE.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.CALAMITY_LEGGINGS.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.MODULO_YUJI_HELMET.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.MODULO_YUJI_CHESTPLATE.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.TODO_HAIR.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.TODO_CHESTPLATE.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.TODO_LEGGINGS.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.URAUME_HEIAN_CLOTHES.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.FIVE_VOID_GENERALS_CHESTPLATE.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.FIVE_VOID_GENERALS_LEGGINGS.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.MEGUMI_HELMET.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.MEGUMI_CHESTPLATE.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.MEGUMI_LEGGINGS.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.POTENTIAL_MEGUMI_CHESTPLATE.get()), visibility);

            // These four tools match the "Cursed Tools" group registered in commonSetup.
            event.m_246267_(new ItemStack(ItemInit.HITEN.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.KAMUTOKE.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.VIBRA_SLAP.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.TECHNIQUE_DEBUG_STICK.get()), visibility);

            // Spawn eggs plus the finger; the finger is the only item here that also belongs to a
            // group, Mutations.
            event.m_246267_(new ItemStack(ItemInit.ITADORI_YUJI_MODULO_SPAWN_EGG.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.TODO_AOI_MODULO_SPAWN_EGG.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.HEIAN_SUKUNA_SPAWN_EGG.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.HEIAN_URAUME_SPAWN_EGG.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.MODULO_YUJI_FINGER.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.IRION_ALMI_SPAWN_EGG.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.VELAZQUEZ_VERGIL_SPAWN_EGG.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.TOFU_MOFU_SPAWN_EGG.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.ICHIZANE_FUJIWARA_SPAWN_EGG.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.SUE_LEITORIS_SPAWN_EGG.get()), visibility);
            event.m_246267_(new ItemStack(ItemInit.FULL_POTENTIAL_MEGUMI_SPAWN_EGG.get()), visibility);

        }
    }

}
