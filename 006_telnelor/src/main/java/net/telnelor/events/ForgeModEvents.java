/*
 * Connects the mod's possession, summoning and particle code to Forge game events. Deaths can
 * spawn a replacement entity: a Vengeful Gojo when a dying school-days Gojo is killed without a
 * cursed tool, or a Keiji Mogami when a host flagged MogamiPossessed dies. Anomaly deaths and
 * possessed-player deaths are passed to PossessionManager and PossessionSkill. Tick handlers
 * advance possession timers, host AI, the HexaBlueArmed retract timer and domain-owner checks, and
 * on the client they spawn particles using a shared per-entity accumulator map. Most state sits in
 * entity persistent NBT under string keys that these handlers both read and clear, so a renamed
 * key must change everywhere it appears.
 */
package net.telnelor.events;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.api.util.ChantHelper;
import net.telnelor.api.IDisintegratingEntity;
import net.telnelor.api.IMaterializingEntity;
import net.telnelor.client.vfx.DisintegrationVFX;
import net.telnelor.client.vfx.SpaceTimeVFX;
import net.telnelor.entity.brain.AIKeijiMogami;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.telnelor.entity.mob.KeijiMogamiEntity;
import net.telnelor.entity.mob.VengefulCSGojoEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModGameRules;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.SoulTearVFXPacket;
import net.telnelor.possession.PossessionManager;
import net.telnelor.techniques.partial_possession.skills.PossessionSkill;
import net.telnelor.techniques.vengeful_limitless.VengefulLimitlessTechnique;
import net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity;
import net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.WhenPlayerActiveTickInfinityProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The annotation registers the class's static methods on the Forge bus, so every handler here must
 * stay public static.
 */
@Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeModEvents {

    // Standard WeakHashMap prevents memory leaks from dead entities
    private static final Map<LivingEntity, Float> MOGAMI_VFX_ACCUMULATOR = new WeakHashMap<>();

    /**
     * LOWEST priority lets every other listener run first, so a death another listener cancelled
     * is seen as cancelled below.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.isCanceled()) return;
        LivingEntity entity = event.getEntity();

        // Spawning and NBT edits happen only when the level's m_5776_() is false; a death on the
        // other side does nothing here.
        if (!entity.m_9236_().m_5776_()) {

            // --- 1. VENGEFUL CS GOJO SPAWNER ---
            if (entity instanceof GojoSatoruSchoolDaysEntity gojo) {
                // Only a positive cnt_dying qualifies, the same counter the tick handler uses to
                // drop invulnerability.
                double cntDying = gojo.getPersistentData().m_128459_("cnt_dying");
                if (cntDying > 0) {
                    // A death with no killer entity never spawns the vengeful form.
                    Entity killerEntity = event.getSource().m_7639_();
                    if (killerEntity != null) {
                        // weapon is replaced only for living killers, so a non-living killer is
                        // tested against this default stack.
                        ItemStack weapon = ItemStack.f_41583_;
                        if (killerEntity instanceof LivingEntity le) weapon = le.m_21205_();
                        // A kill with an item in either cursed_tool tag spawns nothing; any other
                        // weapon, or none, spawns the vengeful form.
                        boolean isCursedTool = weapon.m_204117_(ItemTags.create(new ResourceLocation("forge:cursed_tool"))) ||
                                weapon.m_204117_(ItemTags.create(new ResourceLocation("jujutsucraft:cursed_tool")));

                        if (!isCursedTool && gojo.m_9236_() instanceof ServerLevel serverLevel) {
                            VengefulCSGojoEntity vengeful = AnomaliesModEntities.VENGEFUL_CS_GOJO.get().m_20615_(serverLevel);
                            if (vengeful != null) {

                                // Position and rotation are copied before the m_6518_ call because
                                // that call reads the difficulty at vengeful's own block position.
                                vengeful.m_7678_(gojo.m_20185_(), gojo.m_20186_(), gojo.m_20189_(), gojo.m_146908_(), gojo.m_146909_());
                                vengeful.m_6518_(serverLevel, serverLevel.m_6436_(vengeful.m_20183_()), net.minecraft.world.entity.MobSpawnType.EVENT, null, null);

                                serverLevel.m_7967_(vengeful);
                                serverLevel.m_8767_(ParticleTypes.f_123765_, gojo.m_20185_(), gojo.m_20186_() + 1, gojo.m_20189_(), 100, 0.5, 1.0, 0.5, 0.2);
                                serverLevel.m_5594_(null, gojo.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.spawn")), SoundSource.HOSTILE, 1.0f, 1.0f);
                                ChantHelper.broadcastChant(vengeful, "chant.anomalies.purple4", 0x8A2BE2, 0.6f);
                            }
                        }
                    }
                }
            }

            // --- 2. THE KILL-SWITCH & KEIJI JUMPSCARE EJECTION ---
            if (entity instanceof Player player && player.getPersistentData().m_128441_("MogamiPossessedMobType")) {
                // A player holding MogamiPossessedMobType releases the vessel on death; the logout
                // handler does the same on disconnect.
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    PossessionSkill.releaseVessel(player, serverLevel);
                }
            }

            // Every anomaly death is reported, whether or not it was possessed.
            if (entity instanceof BaseAnomalousEntity anomaly) {
                PossessionManager.onAnomalyDeath(anomaly);
            }

            // Keiji jumpscare trigger: the possessed host dies and Mogami is ejected
            if (entity.getPersistentData().m_128471_("MogamiPossessed")) {
                // Clearing the flag first means the host stops counting as possessed, which also
                // ends the tick handler's host AI and particles for it.
                entity.getPersistentData().m_128379_("MogamiPossessed", false);
                // Only non-player hosts get dying cleared and m_146870_ called; a player host is
                // left to its normal death.
                if (!(entity instanceof Player)) {
                    entity.getPersistentData().m_128379_("dying", false);
                    entity.m_146870_();
                }

                if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                    KeijiMogamiEntity mogami = AnomaliesModEntities.KEIJI_MOGAMI.get().m_20615_(serverLevel);
                    if (mogami != null) {
                        mogami.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
                        // Mogami takes over the host's current and maximum curse power exactly as
                        // stored.
                        mogami.getPersistentData().m_128347_("MobCursePower", entity.getPersistentData().m_128459_("MobCursePower"));
                        mogami.getPersistentData().m_128347_("MobCursePowerMAX", entity.getPersistentData().m_128459_("MobCursePowerMAX"));
                        // The captured-spirits list is copied only when the host holds one of the
                        // checked type.
                        if (entity.getPersistentData().m_128425_("MogamiCapturedSpiritsList", 9)) {
                            mogami.getPersistentData().m_128365_("MogamiCapturedSpiritsList", entity.getPersistentData().m_128437_("MogamiCapturedSpiritsList", 10));
                        }
                        // These flags are written before m_7967_ adds Mogami, so they are already
                        // set when it first ticks.
                        mogami.getPersistentData().m_128379_("MogamiFinalStand", true);
                        mogami.getPersistentData().m_128379_("HasPossessed", true);

                        serverLevel.m_7967_(mogami);
                        serverLevel.m_5594_(null, entity.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.spawn")), SoundSource.HOSTILE, 1.5f, 0.5f);
                        ChantHelper.broadcastChant(mogami, "chant.anomalies.mogami.eject", 0x800000, 0.5f);

                        // Clients near the host within radius 64 get the tear effect at
                        // mid-height: a host at y 70 with m_20206_() of 1.8 gives y 70.9.
                        AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 64, serverLevel.m_46472_())),
                                new SoulTearVFXPacket(entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0, entity.m_20189_(), true));
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death clones are handled; any other clone keeps every tag.
        if (event.isWasDeath()) {
            Player original = event.getOriginal();
            Player clone = event.getEntity();

            // 1. REMOVE TEMPORARY CURSE ENERGY BUFFS FROM THE RESPAWNED PLAYER
            if (original.getPersistentData().m_128441_("AnomalyAddedCE")) {
                // The recorded bonus is subtracted from the clone's maximum, then current power is
                // clamped: max 1500 minus 500 gives 1000, and a current 1200 drops to 1000.
                double addedCE = original.getPersistentData().m_128459_("AnomalyAddedCE");
                clone.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
                    variables.PlayerCursePowerMAX -= addedCE;
                    if (variables.PlayerCursePower > variables.PlayerCursePowerMAX) {
                        variables.PlayerCursePower = variables.PlayerCursePowerMAX;
                    }
                });
            }

            // 2. UNDO KEIJI POSSESSION BUFFS AND RESTORE THE ORIGINAL SECOND TECHNIQUE
            if (original.getPersistentData().m_128441_("MogamiAddedCE")) {
                // Same subtraction and clamp as above, then the second technique and its flag are
                // restored from values saved on the original.
                double addedCE = original.getPersistentData().m_128459_("MogamiAddedCE");
                clone.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
                    variables.PlayerCursePowerMAX -= addedCE;
                    if (variables.PlayerCursePower > variables.PlayerCursePowerMAX) {
                        variables.PlayerCursePower = variables.PlayerCursePowerMAX;
                    }
                    variables.PlayerCurseTechnique2 = original.getPersistentData().m_128459_("MogamiOriginalTech2");
                    variables.SecondTechnique = original.getPersistentData().m_128471_("MogamiOriginalWasSecTech");
                });
            }

            // 3. CLEANUP OLD TAGS
            clone.getPersistentData().m_128473_("MogamiPossessedMobType");
            clone.getPersistentData().m_128473_("MogamiPossessedMobNBT");
            clone.getPersistentData().m_128473_("MogamiAddedCE");
            clone.getPersistentData().m_128473_("MogamiOriginalTech2");
            clone.getPersistentData().m_128473_("MogamiOriginalWasSecTech");
            clone.getPersistentData().m_128473_("MogamiOriginalHealth");
            clone.getPersistentData().m_128473_("jjclibrary:granted_secondary_technique");
            clone.getPersistentData().m_128473_("PlayerPartialPossessionTimer");
            clone.getPersistentData().m_128473_("PartialPossessionTargetID");
            // Removal runs on every death clone, after the branches above, which read the
            // original's tags rather than the clone's; anomaly keys go too, so the respawned
            // player starts with neither possession state.
            clone.getPersistentData().m_128473_("AnomalyHostUUID");
            clone.getPersistentData().m_128473_("AnomalyPossessed");
            clone.getPersistentData().m_128473_("NeedsPossessionSync");
            clone.getPersistentData().m_128473_("AnomalyDespawnTimeout");
            clone.getPersistentData().m_128473_("AnomalyPossessionTimer");
            clone.getPersistentData().m_128473_("AnomalyAddedCE");
            clone.getPersistentData().m_128473_("AnomalyPrevGameMode");
        }
    }

    // --- VFX & COLOR ACCUMULATOR ---
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Runs for every living entity on every tick, on both sides, so each block below checks
        // its own conditions first.
        LivingEntity entity = event.getEntity();

        // --- Gojo School Days: drop invulnerability while dying ---
        if (entity instanceof GojoSatoruSchoolDaysEntity gojo) {
            double cntDying = gojo.getPersistentData().m_128459_("cnt_dying");
            // Counter values 1 through 199 qualify; at 0 or 200 and above the m_20147_ state is
            // left alone.
            if (cntDying > 0 && cntDying < 200) {
                if (gojo.m_20147_()) gojo.m_20331_(false);
            }
        }

        // --- POSSESSED MOB DISINTEGRATION VFX & AI ---
        if (entity.getPersistentData().m_128471_("MogamiPossessed")) {

            // 1. AI: only ticked on the server
            if (!entity.m_9236_().m_5776_()) {
                // Host AI runs once per tick for as long as MogamiPossessed stays true.
                AIKeijiMogami.tickHost(entity);
            } else {
                // 2. VFX: Safely isolate client-only Minecraft classes
                // Wrapping this inside DistExecutor prevents the Dedicated Server from loading it!
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    // Particles are skipped while m_91104_() is true, and the accumulator is left
                    // unchanged then.
                    if (!Minecraft.m_91087_().m_91104_()) {

                        // Static WeakHashMap accumulator tracks the fractional spawn rate
                        float accumulator = MOGAMI_VFX_ACCUMULATOR.getOrDefault(entity, 0f);
                        // The integer part becomes the particle count and the fraction carries
                        // over: 0.7 plus 0.5 × 2 gives 1.7, so one particle spawns and 0.7 is
                        // kept.
                        accumulator += Minecraft.m_91087_().m_91297_() * 2.0f;
                        int spawnCount = (int) accumulator;

                        if (spawnCount > 0) {
                            // Only the leftover fraction is stored, so a fractional rate adds up
                            // over later ticks.
                            MOGAMI_VFX_ACCUMULATOR.put(entity, accumulator - spawnCount);
                            Color auraColor = new Color(0x800000);

                            DisintegrationVFX.spawnMogamiBackDissolveParticles(entity, null, spawnCount, auraColor);
                        } else {
                            // Below one particle, the growing total is stored without spawning
                            // anything.
                            MOGAMI_VFX_ACCUMULATOR.put(entity, accumulator);
                        }
                    }
                });
            }
        }
        // --- HEXA BLUE CLEANUP TICK ---
        if (entity.getPersistentData().m_128471_("HexaBlueArmed")) {
            if (!entity.m_9236_().m_5776_()) {
                // The check uses the value before the increment, so the first search happens on
                // the first armed tick, when the timer is 0.
                int timer = entity.getPersistentData().m_128451_("HexaBlueArmedTimer");
                entity.getPersistentData().m_128405_("HexaBlueArmedTimer", timer + 1);

                // Vacuum Search every 1 second (20 ticks)
                if (timer % 20 == 0) {
                    // Only blue entities whose OWNER_UUID matches this caster's m_20149_() string,
                    // inside a box grown by 64, count.
                    String casterUUID = entity.m_20149_();
                    List<Entity> blues = entity.m_9236_().m_6443_(Entity.class, entity.m_20191_().m_82400_(64.0),
                            e -> e.getPersistentData().m_128471_("hexa_blue") && casterUUID.equals(e.getPersistentData().m_128461_("OWNER_UUID")));

                    // AUTO-RETRACT CHECK
                    if (blues.isEmpty() || timer > 1200) {
                        entity.getPersistentData().m_128379_("HexaBlueArmed", false);
                        // Resetting to 0 makes the next arming start its own time count.
                        entity.getPersistentData().m_128405_("HexaBlueArmedTimer", 0);

                        // Secondary safety: Cleanup any strays
                        for (Entity b : blues) {
                            // When the search was empty this loop does nothing; only a time-out
                            // with blues still present removes them.
                            b.m_146870_();
                        }
                    }
                }
            }
        }

        // Domain kill-switch for domains with a separate real owner
        if (entity instanceof DomainExpansionEntityEntity domain) {
            // Domains without RealOwnerUUID are never touched here.
            if (domain.getPersistentData().m_128441_("RealOwnerUUID")) {
                if (!entity.m_9236_().m_5776_()) {
                    Entity realOwner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(), domain.getPersistentData().m_128461_("RealOwnerUUID"));

                    // Drop the domain if the owner leaves, dies, or cancels
                    if (realOwner instanceof LivingEntity ownerEntity) {
                        boolean stillCasting = ownerEntity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());

                        if (!stillCasting) {
                            domain.m_146870_();
                        }
                    } else if (realOwner == null) {
                        domain.m_146870_();
                    }
                }
            }
        }
    }

    // ========================================================================
    // CONJURATION PHYSICAL IMMUNITY (Prevents attacking/targeting)
    // ========================================================================

    @SubscribeEvent
    public static void onTargetChange(LivingChangeTargetEvent event) {
        // Retargeting is cancelled onto anything still materializing, still disintegrating, or
        // flagged IsGettingAbsorbed; a null target falls through to the null guard and is allowed.
        if (event.getNewTarget() instanceof IMaterializingEntity conjured && conjured.isMaterializing()) {
            event.setCanceled(true);
        } else if (event.getNewTarget() instanceof IDisintegratingEntity disintegrating && disintegrating.isDisintegrating()) {
            event.setCanceled(true);
        } else if (event.getNewTarget() != null && event.getNewTarget().getPersistentData().m_128471_("IsGettingAbsorbed")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Attacks on the same three kinds of entity are cancelled; the entity here is the one
        // being attacked.
        if (event.getEntity() instanceof IMaterializingEntity conjured && conjured.isMaterializing()) {
            event.setCanceled(true);
        } else if (event.getEntity() instanceof IDisintegratingEntity disintegrating && disintegrating.isDisintegrating()) {
            event.setCanceled(true);
        } else if (event.getEntity().getPersistentData().m_128471_("IsGettingAbsorbed")) {
            event.setCanceled(true);
        }
    }

    // --- INFINITY HEARTBEAT ---
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each body runs once per player tick.
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;

            // 1. SERVER SIDE
            if (player != null && !player.m_9236_().m_5776_()) {

                // --- Possession timer server logic ---
                if (player instanceof ServerPlayer serverPlayer) {

                    // PossessionManager ticks every server player before the Mogami timer is
                    // advanced.
                    PossessionManager.tickPlayer(serverPlayer);

                    if (serverPlayer.getPersistentData().m_128441_("MogamiPossessedMobType")) {
                        // The limit comes from the game rule each tick: with 600, stored values
                        // run up to 599 and the 600th count releases the vessel without storing
                        // the timer.
                        int maxDuration = serverPlayer.m_284548_().m_46469_().m_46215_(AnomaliesModGameRules.RULE_POSSESSION_DURATION);
                        int currentTicks = serverPlayer.getPersistentData().m_128451_("PlayerPartialPossessionTimer");
                        currentTicks++;

                        if (currentTicks >= maxDuration) {
                            serverPlayer.m_5661_(Component.m_237113_("§cThe vessel has degraded and was released!"), true);
                            PossessionSkill.releaseVessel(serverPlayer, serverPlayer.m_284548_());
                        } else {
                            serverPlayer.getPersistentData().m_128405_("PlayerPartialPossessionTimer", currentTicks);
                        }
                    }
                }

                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .ifPresent(variables -> {
                            // The Infinity procedure runs every server tick when either the first
                            // or the second technique slot holds the Vengeful Limitless id.
                            if (variables.PlayerCurseTechnique == VengefulLimitlessTechnique.TECHNIQUE_ID || variables.PlayerCurseTechnique2 == VengefulLimitlessTechnique.TECHNIQUE_ID) {
                                WhenPlayerActiveTickInfinityProcedure.execute(player);
                            }
                        });

                // 2. CLIENT SIDE WHILE A DOMAIN EXPANSION IS ACTIVE
            } else if (player != null && player.m_9236_().m_5776_()) {
                // On the client, void particles spawn each tick only while the domain effect is
                // active and a technique slot matches.
                if (player.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                    player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
                        if (variables.PlayerCurseTechnique == VengefulLimitlessTechnique.TECHNIQUE_ID || variables.PlayerCurseTechnique2 == VengefulLimitlessTechnique.TECHNIQUE_ID) {
                            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                                SpaceTimeVFX.spawnVengefulVoidVFX(player.m_9236_(), player);
                            });
                        }
                    });
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PossessionManager.handleLogin(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player) {
            // PossessionManager's logout handling runs before any vessel is released.
            PossessionManager.handleLogout(player);

            // CRITICAL: If the player disconnects while possessing a mob, evict them immediately
            if (player.getPersistentData().m_128441_("MogamiPossessedMobType")) {
                PossessionSkill.releaseVessel(player, player.m_284548_());
            }
        }
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        // The stack is changed in place, and the result is written back to the ground item before
        // pickup completes.
        ItemEntity itemEntity = event.getItem();
        ItemStack stack = itemEntity.m_32055_();

        // Check if the item has the Epic Drop tag
        if (stack.m_41782_() && stack.m_41783_().m_128471_("OmegaEpicDrop")) {

            // 1. Strip the tags so it looks like a normal item in their inventory
            stack.m_41783_().m_128473_("OmegaEpicDrop");
            stack.m_41783_().m_128473_("OmegaDropColor");

            // If removing the two marker keys empties the tag, the tag is set to null.
            if (stack.m_41783_().m_128456_()) {
                stack.m_41751_(null); // Clean up empty tags
            }

            // 2. Update the ground item so the inventory gives the clean item
            itemEntity.m_32045_(stack);
        }
    }
}
