/*
 * Static helpers: a map from spawn-egg items to a primary and halo color pair, and three senders
 * that build a GenericVFXPacket and send it through AnomaliesModNetwork to clients within 128
 * blocks in the same dimension. Each sender acts only when m_5776_ is false and the world is a
 * ServerLevel, and does nothing otherwise. Burst packets sit at a given point, while the aura
 * variants look an entity up by id and use its current position.
 */
package net.telnelor.api;

import com.mojang.datafixers.util.Pair;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.GenericVFXPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class AnomaliesAPI {
	
	/**
	 * Shared static HashMap; registering the same egg again replaces its pair, and getEggColors
	 * returns null for an egg never registered.
	 */
	private static final Map<Item, Pair<Color, Color>> EGG_COLORS = new HashMap<>();

	public static void registerSpawnEggVFX(Item egg, Color primaryColor, Color haloColor) {
		EGG_COLORS.put(egg, Pair.of(primaryColor, haloColor));
	}

	public static Pair<Color, Color> getEggColors(Item egg) {
		return EGG_COLORS.get(egg);
	}

	public static void spawnGenericBurst(LevelAccessor world, Vec3 pos, Color color, float radiusScale, boolean withNuke) {
		if (!world.m_5776_() && world instanceof ServerLevel sl) {
			// A burst is tied to no entity, so the packet carries 0 as the second color and -1 as
			// the entity id, with radiusScale in the scale slot.
			AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(pos.f_82479_, pos.f_82480_, pos.f_82481_, 128, sl.m_46472_())),
				new GenericVFXPacket(GenericVFXPacket.Type.BURST, pos.f_82479_, pos.f_82480_, pos.f_82481_, color.getRGB(), 0, radiusScale, withNuke, -1));
		}
	}

	public static void spawnGenericAura(LevelAccessor world, int entityId, Color primaryColor, Color haloColor, float heightScale) {
		if (!world.m_5776_() && world instanceof ServerLevel sl) {
			// If no entity with this id exists in that level, nothing is sent.
			Entity entity = sl.m_6815_(entityId);
			if (entity != null) {
				// The packet keeps entityId alongside the position, with heightScale in the scale
				// slot and the flag fixed at false.
				AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 128, sl.m_46472_())),
					new GenericVFXPacket(GenericVFXPacket.Type.AURA_FLAME, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), primaryColor.getRGB(), haloColor.getRGB(), heightScale, false, entityId));
			}
		}
	}
	
	// Separate handler for the ignition pulse
	public static void spawnGenericAuraIgnition(LevelAccessor world, int entityId, Color primaryColor, Color haloColor, float heightScale) {
		if (!world.m_5776_() && world instanceof ServerLevel sl) {
			Entity entity = sl.m_6815_(entityId);
			if (entity != null) {
				// Identical to spawnGenericAura apart from the AURA_IGNITE packet type.
				AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 128, sl.m_46472_())),
					new GenericVFXPacket(GenericVFXPacket.Type.AURA_IGNITE, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), primaryColor.getRGB(), haloColor.getRGB(), heightScale, false, entityId));
			}
		}
	}
}
