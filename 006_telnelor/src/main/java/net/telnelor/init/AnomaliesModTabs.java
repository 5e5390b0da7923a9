/*
 * Registers the mod's creative tab and sorts its items into sub-categories through TabularAPI. The
 * tab's display lambda calls get() on each registry object, so items are looked up when the tab
 * contents are built, not when this class loads. initCategories attaches predicate-based
 * sub-categories to the tab's registry key, and each predicate compares an item against registry
 * entries by identity.
 */
package net.telnelor.init;

import com.slyrien.tabularcreative.api.TabularAPI;
import com.slyrien.tabularcreative.api.TabularSubCategory;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class AnomaliesModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "anomalies");

	/**
	 * The translation key itemGroup.anomalies_tab gives the title and MOD_ICON supplies the icon.
	 * Items are added in the order listed below.
	 */
	public static final RegistryObject<CreativeModeTab> ANOMALIES_TAB = REGISTRY.register("anomalies_tab", () -> CreativeModeTab.builder()
			.m_257941_(Component.m_237115_("itemGroup.anomalies_tab"))
			.m_257737_(() -> new ItemStack((ItemLike) AnomaliesModItems.MOD_ICON.get()))
			.m_257501_((parameters, tabData) -> {
				tabData.m_246326_((ItemLike) AnomaliesModItems.DAIDO_KUSAKABE_SPAWN_EGG.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.GODA_MUSASHI_SPAWN_EGG.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.TOICHIRO_SUZUKI_SPAWN_EGG.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.KEIJI_MOGAMI_SPAWN_EGG.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.VENGEFUL_CS_GOJO_SPAWN_EGG.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.FULL_REALIZED_VENGEFUL_CS_GOJO_SPAWN_EGG.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.DIMPLE_SPAWN_EGG.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.GOD_DIMPLE_SPAWN_EGG.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.RIKA_AU_SPAWN_EGG.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.MONOCLE.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.SINGULARITY_EYE.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.LIMITLESS_SMITHING_TEMPLATE.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.LIMITLESS_BLADE.get());
				tabData.m_246326_((ItemLike) AnomaliesModItems.MASTER_CURSED_REVERSAL_TECHNIQUE.get());
			})
			.m_257652_());

	/**
	 * Uses ANOMALIES_TAB.getKey(), so the categories are tied to the tab's registry key rather
	 * than to the resolved tab object.
	 */
	public static void initCategories() {
		// The three eggs that Spawn Eggs excludes are exactly the ones WIP matches, so the two
		// lists must change together, or an egg would land in both groups or in neither. Spawn
		// Eggs also requires a ForgeSpawnEggItem, so any other egg appears there only if it is of
		// that type.
		TabularAPI.registerSubCategories(ANOMALIES_TAB.getKey(), false,
				TabularSubCategory.create("Spawn Eggs", stack ->
						stack.m_41720_() instanceof ForgeSpawnEggItem &&
								!(stack.m_41720_() == AnomaliesModItems.TOICHIRO_SUZUKI_SPAWN_EGG.get() || stack.m_41720_() == AnomaliesModItems.RIKA_AU_SPAWN_EGG.get() || stack.m_41720_() == AnomaliesModItems.KEIJI_MOGAMI_SPAWN_EGG.get())
				),
				TabularSubCategory.create("WIP", stack ->
						stack.m_41720_() == AnomaliesModItems.TOICHIRO_SUZUKI_SPAWN_EGG.get() ||
								stack.m_41720_() == AnomaliesModItems.RIKA_AU_SPAWN_EGG.get() ||
								stack.m_41720_() == AnomaliesModItems.KEIJI_MOGAMI_SPAWN_EGG.get()
				),
				TabularSubCategory.create("Weapons", stack -> stack.m_41720_() == AnomaliesModItems.LIMITLESS_BLADE.get()),
				TabularSubCategory.create("Artifacts", stack ->
						stack.m_41720_() == AnomaliesModItems.MONOCLE.get() ||
								stack.m_41720_() == AnomaliesModItems.SINGULARITY_EYE.get() ||
								stack.m_41720_() == AnomaliesModItems.LIMITLESS_SMITHING_TEMPLATE.get()
				),
				TabularSubCategory.create("Mastery", stack -> stack.m_41720_() == AnomaliesModItems.MASTER_CURSED_REVERSAL_TECHNIQUE.get())
		);
	}
}
