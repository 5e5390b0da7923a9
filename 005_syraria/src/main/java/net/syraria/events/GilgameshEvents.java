/*
 * Runs the arrogance mechanic for King of Heroes users on the Forge event bus. Each player tick
 * changes a float kept in persistent data: standing still raises it and moving lowers it. The
 * value drives cursed energy regeneration and a meter overlay, and at 100 the player hovers, with
 * the hover animation synced to watchers through the GilgameshCurrentAnim key. Hurt events push
 * the same value up or down according to hit size. At full arrogance, melee attacks and the
 * basic-attack event both become a BabylonWeaponEntity fired from a gate beside the attacker. The
 * nested client class turns a held attack key into throttled left-click packets and mutes
 * footsteps.
 */
package net.syraria.events;

import net.syraria.entity.mob.GilgameshEntity;
import net.syraria.entity.skill.BabylonWeaponEntity;
import net.syraria.init.MobEffects;
import net.syraria.init.Sounds;
import net.syraria.network.AnomaliesMobsNetwork;
import net.syraria.network.GilgameshLeftClickPacket;
import net.syraria.network.SyncGilgameshAnimPacket;
import net.syraria.techniques.KingOfHeroesTechnique;
import net.api.overlay.OverlayAPI;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_fate", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GilgameshEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // Runs once per tick, in the END phase, on both logical sides; the !isClientSide checks
        // below mark the steps that happen only on the server.
        if (event.phase == TickEvent.Phase.END) {
            var playerVariables = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .orElse(null);
            boolean isGilgamesh = false;

            // The technique counts in either slot; a missing capability leaves isGilgamesh false
            // and sends the player to the cleanup branch.
            if (playerVariables != null) {
                if (playerVariables.PlayerCurseTechnique == KingOfHeroesTechnique.TECHNIQUE_ID ||
                        playerVariables.PlayerCurseTechnique2 == KingOfHeroesTechnique.TECHNIQUE_ID) {
                    isGilgamesh = true;
                }
            }

            if (isGilgamesh) {
                // getFloat returns 0 for an absent key, so a new user starts with no arrogance.
                float arrogance = player.getPersistentData().m_128457_("GilgameshArrogance");
                
                // Keep the Sha Naqba Imuru effect active
                if (!player.m_9236_().m_5776_() && !player.m_21023_(MobEffects.SHA_NAQBA_IMURU.get())) {
                    // The effect is re-added whenever it is missing, so removing it from a user
                    // lasts only until the next tick; the non-Gilgamesh branch removes it for
                    // good.
                    player.m_7292_(new MobEffectInstance(MobEffects.SHA_NAQBA_IMURU.get(), -1, 0, false, false, false));
                }
                
                // Determine if player is moving
                double dx = 0;
                double dz = 0;
                // On the first tick no position is stored yet, so dx and dz stay 0 and the tick
                // counts as standing still.
                if (player.getPersistentData().m_128441_("hf_lastX")) {
                    dx = player.m_20185_() - player.getPersistentData().m_128459_("hf_lastX");
                    dz = player.m_20189_() - player.getPersistentData().m_128459_("hf_lastZ");
                }
                player.getPersistentData().m_128347_("hf_lastX", player.m_20185_());
                player.getPersistentData().m_128347_("hf_lastZ", player.m_20189_());
                double distSq = dx * dx + dz * dz; // Only horizontal movement matters

                // Per-tick rates are -3 sprinting, -1 walking and +1 still, clamped to 0..100. The
                // 0.001 threshold on squared distance is about 0.032 blocks of horizontal travel
                // per tick. From 0, standing still fills the bar in 100 ticks; from 100, sprinting
                // empties it in 34 ticks.
                if (player.m_20142_()) {
                    arrogance = Math.max(0, arrogance - 3f);
                } else if (distSq > 0.001) { // Moving but not sprinting
                    arrogance = Math.max(0, arrogance - 1f);
                } else {
                    arrogance = Math.min(100.0f, arrogance + 1f);
                }
                player.getPersistentData().m_128350_("GilgameshArrogance", arrogance);

                // Every 10th tick the regeneration is half the arrogance: 60 adds 30 and 100 adds
                // 50, capped at the maximum. playerVariables is non-null here because isGilgamesh
                // requires it.
                if (player.f_19797_ % 10 == 0) {
                    // Regenerate cursed energy while arrogance is above zero
                    if (arrogance > 0) {
                        // Scale regeneration with arrogance
                        double regenAmount = arrogance * 0.5;
                        if (playerVariables.PlayerCursePower < playerVariables.PlayerCursePowerMAX) {
                            playerVariables.PlayerCursePower = Math.min(playerVariables.PlayerCursePowerMAX,
                                    playerVariables.PlayerCursePower + regenAmount);
                            if (!player.m_9236_().m_5776_()) {
                                playerVariables.syncPlayerVariables(player);
                            }
                        }
                    }
                }

                // OVERLAY UPDATE
                if (!player.m_9236_().m_5776_()) {
                    // Integer division truncates, so 57 shows 5 of 10 segments and only a full 100
                    // lights all 10.
                    int displayArrogance = (int) (arrogance / 10.0f);
                    OverlayAPI.setMeterOverlay(player, "ARROGANCE", displayArrogance, 10,
                            net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.DARK_GRAY);
                }

                // Crouching cancels the hover even at full arrogance. A step height of 1.2 lets
                // the hovering player glide over one-block rises.
                if (arrogance >= 100.0f && !player.m_6047_()) {
                    player.m_274367_(1.2f);

                    // nearGround is true when the bounding box moved 0.8 down would collide,
                    // meaning something solid lies within 0.8 blocks below. Hover engages only
                    // while vertical speed is not positive, so a jump still rises normally.
                    boolean nearGround = !player.m_9236_().m_45756_(player, player.m_20191_().m_82386_(0,
                            -0.8, 0));

                    if (nearGround && player.m_20184_().f_82480_ <= 0) {
                        // Hover above the ground
                        player.m_20242_(true);
                        // Clearing the fall distance stops damage from building up while the
                        // player floats.
                        player.f_19789_ = 0;
                        
                        // Keep the hover height between 0.4 and 0.6 blocks above the ground
                        boolean tooLow = !player.m_9236_().m_45756_(player, player.m_20191_().m_82386_(0, -0.4, 0));
                        boolean tooHigh = player.m_9236_().m_45756_(player, player.m_20191_().m_82386_(0, -0.6, 0));
                        
                        // tooLow means something lies within 0.4 blocks below; tooHigh means
                        // nothing lies within 0.6. With gravity off, a nudge of 0.05 per tick
                        // moves the player back into the 0.4–0.6 band, and inside the band
                        // vertical speed is zeroed so the height holds.
                        if (tooLow) {
                            // Force update upward even when standing still
                            player.m_20334_(player.m_20184_().f_82479_, 0.05, player.m_20184_().f_82481_);
                        } else if (tooHigh) {
                            // Force update downward even when standing still
                            player.m_20334_(player.m_20184_().f_82479_, -0.05, player.m_20184_().f_82481_);
                        } else {
                            player.m_20334_(player.m_20184_().f_82479_, 0, player.m_20184_().f_82481_);
                        }
                    } else {
                        // Higher than 0.8 blocks above ground, or moving upward: gravity returns
                        // and the player falls until the hover band catches them again.
                        player.m_20242_(false);
                    }

                    // Sync Hover Animations (Server -> Client)
                    if (!player.m_9236_().m_5776_()) {
                        // Only the server sends animation packets, and GilgameshCurrentAnim
                        // records the last one sent so a packet goes out on a change rather than
                        // every tick. Because && binds tighter than ||, the cnt checks are joined
                        // with arrogance < 100, which is false in this branch; only a nonzero
                        // skill value marks the player as attacking here.
                        String targetAnim = "anomalies_fate:gilgamesh_hover_idle";
                        
                        // Check for active skills
                        boolean isAttacking = player.getPersistentData().m_128459_("skill") != 0
                                || (player.getPersistentData().m_128459_("cnt1") != 0 ||
                                        player.getPersistentData().m_128459_("cnt2") != 0
                                        || player.getPersistentData().m_128459_("cnt3") != 0 ||
                                        player.getPersistentData().m_128459_("cnt4") != 0
                                        || player.getPersistentData().m_128459_("cnt5") != 0 ||
                                        player.getPersistentData().m_128459_("cnt6") != 0) && arrogance < 100;

                        // Start the idle hover animation if it isn't already playing
                        if (!isAttacking) {
                            String currentAnim = player.getPersistentData().m_128461_("GilgameshCurrentAnim");
                            // getString gives an empty string for an absent key, so a player who
                            // is not attacking gets the idle animation on their first hover tick.
                            if (!currentAnim.equals(targetAnim)) {

                                // TRACKING_ENTITY_AND_SELF delivers the packet to the player and
                                // to every client tracking them, so onlookers see the hover too.
                                AnomaliesMobsNetwork.PACKET_HANDLER.send(
                                        net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF
                                                .with(() -> player),
                                        new SyncGilgameshAnimPacket(player.m_19879_(), targetAnim, 10, true));
                                player.getPersistentData().m_128359_("GilgameshCurrentAnim", targetAnim);

                            }
                        } else {
                            // Stop the hover animation while attacking
                            String currentAnim = player.getPersistentData().m_128461_("GilgameshCurrentAnim");
                            // Only hover animations are stopped, and other recorded names are left
                            // alone. Clearing the key lets the idle animation be sent again once
                            // the attack ends.
                            if (currentAnim != null && currentAnim.startsWith("anomalies_fate:gilgamesh_hover")) {
                                // Send STOP with shouldPlay=false
                                AnomaliesMobsNetwork.PACKET_HANDLER.send(
                                        net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF
                                                .with(() -> player),
                                        new SyncGilgameshAnimPacket(player.m_19879_(), "STOP", 10, false)); // shouldPlay=false ends it
                                player.getPersistentData().m_128359_("GilgameshCurrentAnim", "");
                            }
                        }
                    }
                } else {
                    // Below full arrogance or crouching, gravity comes back. Step height is
                    // lowered only when above 0.6, so a value at or below 0.6 is untouched.
                    player.m_20242_(false);
                    // Standard step height while walking
                    if (player.m_274421_() > 0.6f) {
                        player.m_274367_(0.6f);
                    }

                    // Below full arrogance or crouching: stop the hover animation
                    if (!player.m_9236_().m_5776_()) {
                        String currentAnim = player.getPersistentData().m_128461_("GilgameshCurrentAnim");
                        // Same stop rule as the attacking case, so walking off the bar or
                        // crouching ends the hover animation on watching clients.
                        if (currentAnim != null && currentAnim.startsWith("anomalies_fate:gilgamesh_hover")) {
                            AnomaliesMobsNetwork.PACKET_HANDLER.send(
                                    net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF
                                            .with(() -> player),
                                    // Send STOP with shouldPlay=false
                                    new SyncGilgameshAnimPacket(player.m_19879_(), "STOP", 10, false));
                            player.getPersistentData().m_128359_("GilgameshCurrentAnim", "");
                        }
                    }
                }
            } else {
                // The technique is not held, so every hover side effect is undone. Each step
                // checks its condition first, so later ticks change nothing once the cleanup is
                // done.
                player.m_20242_(false);
                if (!player.m_9236_().m_5776_() &&
                        player.m_21023_(MobEffects.SHA_NAQBA_IMURU.get())) {
                    player.m_21195_(MobEffects.SHA_NAQBA_IMURU.get());
                }
                // The arrogance key marks a former user. Removing it makes the overlay clear and
                // the animation stop happen only on the first tick after the technique is lost,
                // once per side.
                if (player.getPersistentData().m_128441_("GilgameshArrogance")) {
                    player.getPersistentData().m_128473_("GilgameshArrogance");
                    if (!player.m_9236_().m_5776_()) {
                        OverlayAPI.clearOverlay(player);

                        // Stop the hover animation
                        String currentAnim = player.getPersistentData().m_128461_("GilgameshCurrentAnim");
                        if (currentAnim != null && currentAnim.startsWith("anomalies_fate:gilgamesh_hover")) {
                            AnomaliesMobsNetwork.PACKET_HANDLER.send(
                                    net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF
                                            .with(() -> player),
                                    new SyncGilgameshAnimPacket(player.m_19879_(), "STOP", 10, false));
                            player.getPersistentData().m_128359_("GilgameshCurrentAnim", "");
                        }
                    }
                }
                if (player.m_274421_() > 0.6f) {
                    player.m_274367_(0.6f);
                }
            }
        }
    }

    /**
     * LOW priority runs after normal-priority listeners, so getAmount reflects any changes they
     * made to the damage.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Arrogance is changed only on the server; the client copy is left to the tick handler.
        if (target.m_9236_().m_5776_())
            return;

        boolean isGilgamesh = false;
        // Both GilgameshEntity mobs and players holding the technique in either slot qualify.
        if (target instanceof GilgameshEntity)
            isGilgamesh = true;
        else if (target instanceof Player player) {
            var vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars != null && (vars.PlayerCurseTechnique == KingOfHeroesTechnique.TECHNIQUE_ID || vars.PlayerCurseTechnique2 == KingOfHeroesTechnique.TECHNIQUE_ID))
                isGilgamesh = true;
        }

        if (isGilgamesh) {
            // ATTACKER CHECK
            DamageSource source = event.getSource();
            // Hits with no causing entity, such as environmental damage, and self-inflicted hits
            // leave arrogance unchanged.
            if (source.m_7639_() == null || source.m_7639_() == target) {
                return; // Ignore damage without an attacker and self-damage
            }

            float damage = event.getAmount();
            float maxHealth = target.m_21233_();
            // With 20 max health, 0.9 damage gives a ratio of 0.045, which adds 20. Damage of 5
            // gives 0.25, which removes 50. Damage from 1 to 4 (ratio 0.05 to 0.20 inclusive)
            // changes nothing. Five weak hits fill an empty bar, and one strong hit drops a full
            // bar to 50, below the hover threshold.
            float ratio = damage / maxHealth;

            float arrogance = target.getPersistentData().m_128457_("GilgameshArrogance");

            // Weak hit (< 5% of max health) -> Gain Arrogance
            if (ratio < 0.05f) {
                arrogance = Math.min(100.0f, arrogance + 20f);
                target.getPersistentData().m_128350_("GilgameshArrogance", arrogance);
            }
            // Strong hit (> 20% of max health) -> Lose Arrogance
            else if (ratio > 0.20f) {
                arrogance = Math.max(0, arrogance - 50f); // Lose major chunk
                target.getPersistentData().m_128350_("GilgameshArrogance", arrogance);
                // Gravity, step height and animation are reset on the same tick the hit lands,
                // instead of waiting for the next player tick.
                target.m_20242_(false); // Fall immediately
                
                // Reset step height
                if (target.m_274421_() > 0.6f) {
                    target.m_274367_(0.6f);
                }
                
                // Stop the hover animation
                String currentAnim = target.getPersistentData().m_128461_("GilgameshCurrentAnim");
                if (currentAnim != null && currentAnim.startsWith("anomalies_fate:gilgamesh_hover")) {
                    AnomaliesMobsNetwork.PACKET_HANDLER.send(
                            net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                            new SyncGilgameshAnimPacket(target.m_19879_(), "STOP", 10, false));
                    target.getPersistentData().m_128359_("GilgameshCurrentAnim", "");
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(net.minecraftforge.event.entity.player.AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_())
            return;

        var vars = player.getCapability(
                net.mcreator.jujutsucraft.network.JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        if (vars != null && (vars.PlayerCurseTechnique == KingOfHeroesTechnique.TECHNIQUE_ID || vars.PlayerCurseTechnique2 == KingOfHeroesTechnique.TECHNIQUE_ID) &&
                player.getPersistentData().m_128457_("GilgameshArrogance") >= 100.0f) {

            // Cancelling the attack event stops the vanilla melee hit, so at full arrogance the
            // gate shot replaces the swing's damage.
            event.setCanceled(true);

            // Spawn a gate at a random spot around the player's eyes
            net.minecraft.world.phys.Vec3 look = player.m_20154_();
            // right is the normalized cross product of look and world up, a horizontal sideways
            // vector. Looking straight up or down makes the product zero, so the near-zero length
            // check falls back to +X.
            net.minecraft.world.phys.Vec3 right = look.m_82537_(new net.minecraft.world.phys.Vec3(0, 1, 0)).m_82541_();
            if (right.m_82556_() < 0.001) right = new net.minecraft.world.phys.Vec3(1, 0, 0); // Handle looking straight up/down
            net.minecraft.world.phys.Vec3 up = new net.minecraft.world.phys.Vec3(0, 1, 0);
            
            double rx = (player.m_217043_().m_188500_() - 0.5) * 4.0; // +/- 2 blocks horizontal
            double ry = player.m_217043_().m_188500_() * 2.0; // 0 to 2 blocks vertical
            
            // The spawn point is eye + right·rx + up·ry − look·1. With rx = 1.5 and ry = 0.5, the
            // gate sits 1.5 blocks to one side, half a block above eye level and one block behind
            // the eyes.
            net.minecraft.world.phys.Vec3 spawnPos = player.m_146892_()
                    .m_82549_(right.m_82490_(rx))
                    .m_82549_(up.m_82490_(ry))
                    .m_82546_(look.m_82490_(1.0));

            BabylonWeaponEntity weapon = new BabylonWeaponEntity(player.m_9236_(), player);
            weapon.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            
            // Aim at the center of the attacked entity
            weapon.setFixedTarget(event.getTarget().m_20182_().m_82520_(0, event.getTarget().m_20206_() / 2.0, 0));
            // The fixed target is the attacked entity's position raised by half its height. The
            // shoot call below gives only a slow 0.05 push with no spread along the look vector.
            weapon.setShootTime(5); // Fire after 5 ticks
            
            // Shoot in the direction the player is looking
            weapon.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 0.05f, 0.0f);
            // The entity is added on the server only, because the method returns early on the
            // client. With a null player, playSound sends the sound to everyone nearby, the
            // attacker included.
            player.m_9236_().m_7967_(weapon);
            
            // Play sound when gate "opens"
            player.m_9236_().m_5594_(null, player.m_20183_(), Sounds.GATE_OPEN.get(), net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.2f);
        }
    }

    /**
     * event.getEntity() here is the attacker.
     */
    @SubscribeEvent
    public static void onBasicAttack(net.event.BasicAttackEvent event) {
        LivingEntity attacker = event.getEntity(); // The one attacking
        // Check if Gilgamesh
        boolean isGilgamesh = false;
        if (attacker instanceof Player player) {
            var vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars != null && (vars.PlayerCurseTechnique == KingOfHeroesTechnique.TECHNIQUE_ID || vars.PlayerCurseTechnique2 == KingOfHeroesTechnique.TECHNIQUE_ID))
                isGilgamesh = true;
        } else if (attacker instanceof GilgameshEntity) {
            isGilgamesh = true;
        }

        // At full arrogance, replace the basic attack with a gate shot
        if (isGilgamesh && attacker.getPersistentData().m_128457_("GilgameshArrogance") >= 100.0f) {
            // The event is cancelled on both sides whenever arrogance is full, while the shot
            // spawns only on the server.
            event.setCanceled(true);
            
            // Fire one shot at the start of the attack
            double cnt1 = attacker.getPersistentData().m_128459_("cnt1");
            if (!attacker.m_9236_().m_5776_()) {
                // cnt1 counts calls for the current attack, and the gate fires only when it reads
                // 0, so each attack opens one gate.
                if (cnt1 == 0) {
                    net.minecraft.world.phys.Vec3 look = attacker.m_20154_();
                    net.minecraft.world.phys.Vec3 right = look.m_82537_(new net.minecraft.world.phys.Vec3(0, 1, 0)).m_82541_();
                    if (right.m_82556_() < 0.001) right = new net.minecraft.world.phys.Vec3(1, 0, 0);
                    net.minecraft.world.phys.Vec3 up = new net.minecraft.world.phys.Vec3(0, 1, 0);
                    
                    double rx = (attacker.m_217043_().m_188500_() - 0.5) * 4.0;
                    double ry = attacker.m_217043_().m_188500_() * 2.0;
                    
                    net.minecraft.world.phys.Vec3 spawnPos = attacker.m_146892_()
                            .m_82549_(right.m_82490_(rx))
                            .m_82549_(up.m_82490_(ry))
                            .m_82546_(look.m_82490_(1.0));
        
                    BabylonWeaponEntity weapon = new BabylonWeaponEntity(attacker.m_9236_(), attacker);
                    weapon.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
                    
                    net.minecraft.world.entity.LivingEntity enemy = null;
                    // Only Mob attackers have an AI target. Players, and mobs with no target, aim
                    // at a point 20 blocks along the look from the eyes.
                    if (attacker instanceof net.minecraft.world.entity.Mob mob) enemy = mob.m_5448_();
        
                    if (enemy != null) {
                        weapon.setFixedTarget(enemy.m_20182_().m_82520_(0, enemy.m_20206_() / 2.0, 0));
                    } else {
                        net.minecraft.world.phys.Vec3 targetPos = attacker.m_146892_().m_82549_(look.m_82490_(20.0));
                        weapon.setFixedTarget(targetPos);
                    }
                    
                    weapon.setShootTime(5); // 5 TICK DELAY (Fast)
                    weapon.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 0.05f, 0.0f);
                    attacker.m_9236_().m_7967_(weapon);
        
                    attacker.m_9236_().m_5594_(null, attacker.m_20183_(), Sounds.GATE_OPEN.get(), net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.2f);
                }
            }
            
            // The counter is incremented on both sides. The call that reads cnt1 = 6, the seventh,
            // clears skill and cnt1 and removes CURSED_TECHNIQUE, which ends the attack.
            attacker.getPersistentData().m_128347_("cnt1", cnt1 + 1.0);
            
            // Reset the attack after a few ticks
            if (cnt1 > 5) {
                attacker.getPersistentData().m_128347_("skill", 0.0);
                attacker.getPersistentData().m_128347_("cnt1", 0.0);
                // End the cursed technique
                attacker.m_21195_(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "anomalies_fate", value = Dist.CLIENT)
    public static class ClientGilgameshEvents {

        /**
         * The cooldown is static, so one value serves the whole client session. It counts down
         * only while the local player is at full arrogance, and otherwise stays where it is.
         */
        private static int gateSpamCooldown = 0;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase == TickEvent.Phase.END) {
                Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
                // This reads the client's own copy of the player's persistent data.
                if (player != null && player.getPersistentData().m_128457_("GilgameshArrogance") >= 100.0f) {
                    // Gate spam while the attack key is held
                    if (gateSpamCooldown > 0) {
                        gateSpamCooldown--;
                    }

                    // consumeClick both tests for and removes one queued press, so the empty loop
                    // drains every press and vanilla click handling never sees them.
                    if (net.minecraft.client.Minecraft.m_91087_().f_91066_.f_92096_.m_90857_()) {
                        // Consume all queued clicks to prevent vanilla attack spam
                        while (net.minecraft.client.Minecraft.m_91087_().f_91066_.f_92096_.m_90859_()) {}

                        // The decrement above runs earlier in the same tick, so after the cooldown
                        // is set to 5, the next packet goes out exactly 5 ticks later while the
                        // key stays held.
                        if (gateSpamCooldown <= 0) {
                            AnomaliesMobsNetwork.PACKET_HANDLER.sendToServer(new GilgameshLeftClickPacket());
                            gateSpamCooldown = 5; // 0.25s delay between shots (4 shots/sec)
                        }
                    }
                }
            }
        }

        @SubscribeEvent
        public static void onLeftClick(PlayerInteractEvent.LeftClickEmpty event) {
            // Packet is sent from onClientTick
        }

        @SubscribeEvent
        public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
            Player player = event.getEntity();
            if (player.getPersistentData().m_128457_("GilgameshArrogance") >= 100.0f) {
                // At full arrogance, left-clicking a block is cancelled, so holding attack while
                // aiming at a block opens gates instead of mining it.
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onPlaySound(net.minecraftforge.client.event.sound.PlaySoundEvent event) {
            // Any sound whose name contains "step" is matched, so this mutes other entities'
            // footsteps heard by this client as well. The condition is the same one the server
            // uses to hover.
            if (event.getName().contains("step")) {
                Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
                if (player != null && player.getPersistentData().m_128457_("GilgameshArrogance") >= 100.0f
                        && !player.m_6047_()) {
                    event.setSound(null); // Mute footsteps when hovering
                }
            }
        }
    }
}
