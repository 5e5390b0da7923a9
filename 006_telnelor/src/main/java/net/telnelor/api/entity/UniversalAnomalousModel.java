/*
 * GeckoLib model that chooses model, animation and texture per entity. When getPossessedPlayer is
 * present, it switches to the player geometry and animation under jjclibrary and, where m_5776_ is
 * true, the player's skin; otherwise it uses the providers given at construction. While
 * materializing or when m_21224_ is true, substrings of the provider's animation path choose spawn
 * or death files under anomalies, and some entities keep their own file.
 */
package net.telnelor.api.entity;

import java.util.UUID;
import java.util.function.Function;

import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;

public class UniversalAnomalousModel<T extends BaseAnomalousEntity> extends GeoModel<T> {

	private final Function<T, ResourceLocation> modelProvider;
	private final Function<T, ResourceLocation> animProvider;

	public UniversalAnomalousModel(String modelModId, String modelEntityName, String animModId, String animEntityName) {
		// Fixed paths shared by every entity: a name "foo" gives geo/foo.geo.json and
		// animations/foo.animation.json.
		ResourceLocation defaultGeo = new ResourceLocation(modelModId, "geo/" + modelEntityName + ".geo.json");
		ResourceLocation defaultAnim = new ResourceLocation(animModId, "animations/" + animEntityName + ".animation.json");

		this.modelProvider = entity -> defaultGeo;
		this.animProvider = entity -> defaultAnim;
	}

	public UniversalAnomalousModel(Function<T, ResourceLocation> modelProvider, Function<T, ResourceLocation> animProvider) {
		this.modelProvider = modelProvider;
		this.animProvider = animProvider;
	}

	@Override
	public ResourceLocation getModelResource(T entity) {
		if (entity.getPossessedPlayer().isPresent()) {
			boolean slim = false;
			// Slim detection runs only where m_5776_ is true; elsewhere the wide player model is
			// always chosen.
			if (entity.m_9236_().m_5776_()) {
				slim = isSlimSkin(entity.getPossessedPlayer().get());
			}
			return new ResourceLocation("jjclibrary", slim ? "geo/player_slim.geo.json" : "geo/player.geo.json");
		}
		return modelProvider.apply(entity);
	}

	@Override
	public ResourceLocation getAnimationResource(T entity) {
		if (entity.getPossessedPlayer().isPresent()) {
			return new ResourceLocation("jjclibrary", "animations/player.animation.json");
		}
		ResourceLocation customAnim = animProvider.apply(entity);
		String path = customAnim.m_135815_();

		if (entity.isMaterializing()) {
			// Order matters: "goda_musashi_dimple" is tested before "goda_musashi" and "dimple",
			// since those substrings also match it.
			if (path.contains("goda_musashi_dimple")) {
				return new ResourceLocation("anomalies", "animations/goda_musashi_dimple_spawn.animation.json");
			} else if (path.contains("goda_musashi")) {
				return new ResourceLocation("anomalies", "animations/goda_musashi_spawn.animation.json");
			}
			else if (path.contains("vengeful_cs_gojo")) {
				return customAnim; // Play his custom animations
			} 
			else if (path.contains("dimple")) {
				return customAnim; // Play his custom animations directly
			} else if (path.contains("god_form_dimple")) {
				return new ResourceLocation("anomalies", "animations/spawn.animation.json");
			} else {
				return new ResourceLocation("anomalies", "animations/spawn.animation.json");
			}
		} else if (entity.m_21224_()) {
			if (path.contains("goda_musashi_dimple")) {
				return new ResourceLocation("anomalies", "animations/goda_musashi_dimple_death.animation.json");
			} else if (path.contains("goda_musashi")) {
				return new ResourceLocation("anomalies", "animations/goda_musashi_death.animation.json");
			}
			else if (path.contains("vengeful_cs_gojo")) {
				return customAnim; // Play his custom animations
			} 
			else if (path.contains("dimple")) {
				return customAnim; // Play his custom animations directly
			} else if (path.contains("god_form_dimple")) {
				return customAnim;
			} else {
				return new ResourceLocation("anomalies", "animations/death.animation.json");
			}
		} else {
			// A living, fully summoned entity plays the provider's animation unchanged.
			return customAnim;
		}
	}

	@Override
	public ResourceLocation getTextureResource(T entity) {
		if (entity.getPossessedPlayer().isPresent() && entity.m_9236_().m_5776_()) {
			return getSkin(entity.getPossessedPlayer().get());
		}
		// Entities that are not possessed, and all entities on the side where m_5776_ is false,
		// use anomalies textures/entities/<getTexture()>.png.
		return new ResourceLocation("anomalies", "textures/entities/" + entity.getTexture() + ".png");
	}

	@OnlyIn(Dist.CLIENT)
	private ResourceLocation getSkin(UUID uuid) {
		// With no m_91403_, or no PlayerInfo for the uuid, the skin falls back to
		// DefaultPlayerSkin for that uuid.
		if (Minecraft.m_91087_().m_91403_() == null) return DefaultPlayerSkin.m_118627_(uuid);
		PlayerInfo info = Minecraft.m_91087_().m_91403_().m_104949_(uuid);
		return info != null ? info.m_105337_() : DefaultPlayerSkin.m_118627_(uuid);
	}

	@OnlyIn(Dist.CLIENT)
	private boolean isSlimSkin(UUID uuid) {
		if (Minecraft.m_91087_().m_91403_() == null) return false;
		PlayerInfo info = Minecraft.m_91087_().m_91403_().m_104949_(uuid);
		// Returns true only when m_105336_ equals "slim"; a missing connection or missing info
		// gives false.
		return info != null && "slim".equals(info.m_105336_());
	}
}
