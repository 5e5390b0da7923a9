package net.telnelor.techniques.partial_possession.skills;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Partial Possession: Soul Tear.
 * An area-of-effect power drain.
 * - If target is a Cursed Spirit AND below 35% health: instant absorb.
 * - Otherwise: flat 25 magic damage + spirit beam VFX.
 */
public class SoulTear {

	/**
	 * Runs once per tick while the skill is active; cnt1 counts ticks from 1, so the first call
	 * after a reset is tick 1.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// The counter lives in persistent data, so it survives between calls; it keeps counting
		// until the skill is cleared after tick 25.
		double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
		entity.getPersistentData().m_128347_("cnt1", cnt1);

		// Mogami Action Dispatch at Tick 1 (Plays custom animation & broadcasts chant)
		if (cnt1 == 1 && !world.m_5776_()) {
			// Tick 1 only, server side only, so the animation and chant go out once per cast.
			net.telnelor.network.AnomaliesModNetwork.PACKET_HANDLER.send(
					net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
					new net.telnelor.network.PlaySaeAnimationPacket(entity.m_19879_(), "soul_tear", 3));
			net.api.util.ChantHelper.broadcastChant(entity, "chant.anomalies.mogami.tear", 0x800000, 0.6f);
		}

		// Execute at tick 15
		if (cnt1 == 15) {
			// The whole effect happens once, at tick 15, and only on the server, where entities
			// can be queried and changed.
			if (world instanceof ServerLevel serverLevel) {
				// Find all living entities within 12 blocks
				java.util.List<net.minecraft.world.entity.LivingEntity> targets = serverLevel.m_45976_(
						net.minecraft.world.entity.LivingEntity.class,
						entity.m_20191_().m_82400_(12.0));

				for (net.minecraft.world.entity.LivingEntity target : targets) {
					// Skip self, dead entities, already absorbed entities, and players in creative
					// or spectator mode
					if (target == entity)
						continue;
					// Entities already flagged as being absorbed are skipped, so a spirit pulled
					// by one cast is not hit or captured again.
					if (!target.m_6084_() || target.getPersistentData().m_128471_("IsGettingAbsorbed"))
						continue;
					if (target instanceof net.minecraft.world.entity.player.Player p && (p.m_7500_()
							|| p.m_5833_()))
						continue;

					// Check if this entity is a Cursed Spirit (JJC tags them with "CursedSpirit")
					boolean isSpirit = target.getPersistentData().m_128471_("CursedSpirit")
							|| target.getPersistentData().m_128471_("VengefulCursedSpirit");

					// Absorbing needs both the spirit flag and health strictly under 35% of max.
					// For example, at 100 max health, 34 qualifies and 35 does not; anything else
					// takes the damage branch.
					if (isSpirit && target.m_21223_() < target.m_21233_() * 0.35f) {
						// === ABSORB THE SPIRIT on the Master's behalf ===
						double yPos = 64 + Math.random() * 64;
						// The registry key is read before any state changes, so the stored id
						// names the entity type the spirit had when it was caught.
						String targetId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()).toString();

						// ==========================================================
						// CAPTURE LOGIC (Saves the visual state)
						// ==========================================================

						// Get the full data
						net.minecraft.nbt.CompoundTag fullData = new net.minecraft.nbt.CompoundTag();
						// A full save is taken first so only the listed keys and ForgeData are
						// copied out, which keeps each stored entry small.
						target.m_20240_(fullData);

						// Extract ONLY the visual keys
						net.minecraft.nbt.CompoundTag minimalTag = new net.minecraft.nbt.CompoundTag();
						// The "id" key lets the stored tag name the entity type when it is read
						// back later.
						minimalTag.m_128359_("id", targetId);

						// Only the keys that exist in the saved data are copied; missing ones are
						// left out, not stored as empty.
						String[] visualKeys = { "Texture", "Dataform", "form", "size", "JujutsuGrade", "Type" };
						for (String key : visualKeys) {
							if (fullData.m_128441_(key))
								minimalTag.m_128365_(key, fullData.m_128423_(key));
						}

						// Also copy the ForgeData compound
						if (fullData.m_128441_("ForgeData"))
							minimalTag.m_128365_("ForgeData", fullData.m_128469_("ForgeData"));

						// Add only this clean, minimal tag to the list
						net.minecraft.nbt.ListTag capturedList = new net.minecraft.nbt.ListTag();
						// The list is read only when a list tag is present, so a missing key
						// starts a new list instead of replacing stored captures.
						if (entity.getPersistentData().m_128425_("MogamiCapturedSpiritsList",
								9)) {
							capturedList = entity.getPersistentData().m_128437_("MogamiCapturedSpiritsList",
									10);
						}
						// Entries are only ever appended. The same spirit type can appear many
						// times and the list is never trimmed here.
						capturedList.add(minimalTag);
						entity.getPersistentData().m_128365_("MogamiCapturedSpiritsList", capturedList);

						// Slots are numbered from 1: data_cursed_spirit_manipulation1, ...2, and
						// so on. A slot counts as empty while its stored value is 0.
						double search_id = 0;
						String search_key = "";
						// Use the spirit's display name, or default to the spirit's type ID
						String entity_exist_search = target.m_5446_().getString();
						// If the display name is empty, the type id becomes the stored name
						// instead.
						if (entity_exist_search.isEmpty()) {
							entity_exist_search = targetId;
						}

						// Upper limit on the slot search

						for (int index0 = 0; index0 < 10000; index0++) {
							// Math.round turns the double counter into a whole number, so keys
							// read "...1" and not "...1.0".
							search_id = search_id + 1;
							search_key = "data_cursed_spirit_manipulation" + Math.round(search_id);

							// Find the first empty slot
							if (entity.getPersistentData().m_128459_(search_key) == 0) {
								// The slot holds yPos, which is always between 64 and 128 and so
								// never 0. A filled slot can never be mistaken for an empty one.
								entity.getPersistentData().m_128347_(search_key, yPos);

								// Store the name alongside the slot
								entity.getPersistentData().m_128359_(search_key + "" + "_name", entity_exist_search);
								// Only the first free slot is filled. If all 10000 are taken,
								// nothing is written, but the capture still goes ahead.
								break;
							}
						}
						// Mark the spirit as owned and being absorbed, then move it into the storage dimension
						target.getPersistentData().m_128359_("OWNER_UUID", entity.m_20149_());
						target.getPersistentData().m_128379_("IsGettingAbsorbed", true);
						// The spirit is restored to full health before it is stored, so its stored
						// state is not near death.
						target.m_21153_(target.m_21233_());

						// The commands below need a server. Permission level 4 and the target as
						// the source entity let "@s" mean the spirit.
						if (target.m_20194_() != null) {
							net.minecraft.commands.CommandSourceStack customAdmin = new net.minecraft.commands.CommandSourceStack(
									net.minecraft.commands.CommandSource.f_80164_,
									target.m_20182_(),
									target.m_20155_(),
									serverLevel,
									4, // Admin Level
									target.m_7755_().getString(),
									target.m_5446_(),
									target.m_20194_(),
									target
                            );

							// The destination column is force-loaded before the teleport. Without
							// it the spirit could land in an unloaded chunk. Only x and z are
							// given here; the y value goes to the tp command.
							target.m_20194_().m_129892_().m_230957_(customAdmin, "execute in jujutsucraft:cursed_spirit_manipulation_dimension run forceload add 0 0 0 0");
							// Invulnerable, persistent and with no AI, so the stored spirit is not
							// killed, despawned or moved while it waits in the storage dimension.
							target.m_20194_().m_129892_().m_230957_(customAdmin, "data merge entity @s {Invulnerable:1b,PersistenceRequired:1b,NoAI:1b}");
                            // The teleport comes last; the data merge has to run while @s still
                            // resolves in the caster's level.
                            target.m_20194_().m_129892_().m_230957_(customAdmin, "execute in jujutsucraft:cursed_spirit_manipulation_dimension run tp @s 0 " + yPos + " 0");
						}

						// VFX: spirit beam on the absorbed spirit
						serverLevel.m_5594_(null, target.m_20183_(),
								net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS
										.getValue(new net.minecraft.resources.ResourceLocation("entity.wither.spawn")),
								net.minecraft.sounds.SoundSource.HOSTILE, 1.5f, 1.5f);
						net.telnelor.network.AnomaliesModNetwork.PACKET_HANDLER.send(
								net.minecraftforge.network.PacketDistributor.NEAR
										.with(() -> new net.minecraftforge.network.PacketDistributor.TargetPoint(
												target.m_20185_(), target.m_20186_(), target.m_20189_(), 64,
												serverLevel.m_46472_())),
								new net.telnelor.network.SoulTearVFXPacket(
										target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(), true));
						net.telnelor.network.AnomaliesModNetwork.PACKET_HANDLER.send(
								net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
								new net.telnelor.network.SiphonSyncPacket(entity.m_19879_(),
										new int[] { target.m_19879_() }));
						// Heal the Master by 75
						if (entity instanceof net.minecraft.world.entity.LivingEntity livingEntity) {
							// Healing and Strength apply once per absorbed spirit, so catching
							// several spirits in one cast stacks the heal.
							livingEntity.m_5634_(75.0f);
							// Apply Strength for 10 seconds
							livingEntity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
									net.minecraft.world.effect.MobEffects.f_19600_, 200, 5));
						}
					} else {
						// === 25 FLAT MAGIC DAMAGE + spirit beam VFX ===
						target.m_6469_(target.m_269291_().m_269425_(), 25.0f);
						net.telnelor.network.AnomaliesModNetwork.PACKET_HANDLER.send(
								net.minecraftforge.network.PacketDistributor.NEAR
										.with(() -> new net.minecraftforge.network.PacketDistributor.TargetPoint(
												target.m_20185_(), target.m_20186_(), target.m_20189_(), 64,
												serverLevel.m_46472_())),
								new net.telnelor.network.SoulTearVFXPacket(
										target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(), false));
						// Sync the siphon link to clients
						net.telnelor.network.AnomaliesModNetwork.PACKET_HANDLER.send(
								net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
								new net.telnelor.network.SiphonSyncPacket(entity.m_19879_(),
										new int[] { target.m_19879_() }));
					}
				}

				// Play a dark siphon sound at the Master's position
				serverLevel.m_5594_(null,
						net.minecraft.core.BlockPos.m_274561_(x, y, z),
						net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS
								.getValue(new net.minecraft.resources.ResourceLocation("entity.phantom.bite")),
						net.minecraft.sounds.SoundSource.HOSTILE, 1.5f, 0.5f);
			}
		}

		if (cnt1 > 25) {
			// Clearing "skill" after tick 25 ends the cast; ticks 16 to 25 are a recovery window
			// with no effect.
			entity.getPersistentData().m_128347_("skill", 0);
		}
	}
}
