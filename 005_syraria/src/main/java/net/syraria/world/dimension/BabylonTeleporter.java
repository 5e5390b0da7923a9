/*
 * Moves an entity between dimensions through Forge's ITeleporter hook and picks where it lands.
 * Entering the Babylon dimension keeps the entity's horizontal coordinates and fixes its height at
 * 4. Leaving it restores a return position saved in the entity's persistent data under the
 * BabylonReturn keys, or otherwise takes the heightmap height at the current column. The chosen
 * position is then applied to the repositioned entity, and for players it is also passed through
 * f_8906_.
 */
package net.syraria.world.dimension;

import java.util.function.Function;

import net.syraria.init.Dimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public class BabylonTeleporter implements ITeleporter {
	private final ServerLevel level;

	public BabylonTeleporter(ServerLevel level) {
		this.level = level;
	}

	@Override
	public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
		// The repositioning callback is given false. If it returns null, nothing is placed and
		// null is returned.
		Entity transported = repositionEntity.apply(false);
		if (transported != null) {
			double targetX = entity.m_20185_();
			double targetZ = entity.m_20189_();
			double targetY = entity.m_20186_();
			float targetYaw = yaw;
			float targetPitch = entity.m_146909_();

			if (destWorld.m_46472_() == Dimensions.BABYLON_LEVEL) {
				// The target chunk is requested before placement. Math.floor matters for negative
				// coordinates: a plain cast turns -0.5 into 0, while floor gives -1.
				destWorld.m_7726_().m_7587_(SectionPos.m_123171_((int) Math.floor(targetX)), SectionPos.m_123171_((int) Math.floor(targetZ)), ChunkStatus.f_62326_, true);
				targetY = 4.0;
			} else {
				// Only the X key is checked, so the other return values are expected to have been
				// stored along with it.
				boolean hasReturnPos = entity.getPersistentData().m_128441_("BabylonReturnX");
				if (hasReturnPos) {
					targetX = entity.getPersistentData().m_128459_("BabylonReturnX");
					targetY = entity.getPersistentData().m_128459_("BabylonReturnY");
					targetZ = entity.getPersistentData().m_128459_("BabylonReturnZ");
					targetYaw = entity.getPersistentData().m_128457_("BabylonReturnYaw");
					targetPitch = entity.getPersistentData().m_128457_("BabylonReturnPitch");
					
					// The saved keys are removed once read, so a later departure without a fresh
					// save falls back to the heightmap height.
					entity.getPersistentData().m_128473_("BabylonReturnDim");
					entity.getPersistentData().m_128473_("BabylonReturnX");
					entity.getPersistentData().m_128473_("BabylonReturnY");
					entity.getPersistentData().m_128473_("BabylonReturnZ");
					entity.getPersistentData().m_128473_("BabylonReturnYaw");
					entity.getPersistentData().m_128473_("BabylonReturnPitch");
				}

				destWorld.m_7726_().m_7587_(SectionPos.m_123171_((int) Math.floor(targetX)), SectionPos.m_123171_((int) Math.floor(targetZ)), ChunkStatus.f_62326_, true);

				if (!hasReturnPos) {
					targetY = destWorld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(targetX), (int) Math.floor(targetZ));
				}
				// A height at or below the m_141937_ value sends the entity to the m_220360_
				// position instead. That position is centred by the +0.5 offsets and raised to at
				// least one above that bound.
				if (targetY <= destWorld.m_141937_()) {
					BlockPos spawn = destWorld.m_220360_();
					targetX = spawn.m_123341_() + 0.5;
					targetZ = spawn.m_123343_() + 0.5;
					destWorld.m_7726_().m_7587_(SectionPos.m_123171_(spawn.m_123341_()), SectionPos.m_123171_(spawn.m_123343_()), ChunkStatus.f_62326_, true);
					int spawnHeight = destWorld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.m_123341_(), spawn.m_123343_());
					targetY = Math.max(destWorld.m_141937_() + 1, spawnHeight);
				} else if (hasReturnPos) {
					// A restored position is checked by shifting the entity's box by its offset to
					// the target. If that check fails, the column's heightmap value replaces the
					// saved height, unless it is no higher than the bound.
					if (!destWorld.m_45756_(transported, transported.m_20191_().m_82386_(targetX - transported.m_20185_(), targetY - transported.m_20186_(), targetZ - transported.m_20189_()))) {
						int safeY = destWorld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(targetX), (int) Math.floor(targetZ));
						if (safeY > destWorld.m_141937_()) {
							targetY = safeY;
						}
					}
				}
			}
            
			// Motion and f_19789_ are cleared before the move, and players get the same reset
			// again after the f_8906_ call.
			transported.m_20256_(Vec3.f_82478_);
			transported.f_19789_ = 0f;
			transported.m_183634_();
            
			transported.m_7678_(targetX, targetY, targetZ, targetYaw, targetPitch);
			transported.m_6021_(targetX, targetY, targetZ);

			if (transported instanceof ServerPlayer serverPlayer) {
				serverPlayer.f_8906_.m_9774_(targetX, targetY, targetZ, targetYaw, targetPitch);
				serverPlayer.m_20256_(Vec3.f_82478_);
				serverPlayer.f_19789_ = 0f;
				serverPlayer.m_183634_();
			}
		}
		return transported;
	}
}
