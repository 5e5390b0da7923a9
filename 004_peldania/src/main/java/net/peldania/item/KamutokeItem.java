/*
 * A non-breaking sword that calls down lightning strike entities and can combine them with the
 * owner's active Hiten tornado. When sneaking, it spawns one grand strike at a looked-at point, or
 * at the owner's tornado if one is within 60 blocks, and flags it as a fusion. Otherwise it starts
 * a held use and spawns many delayed strikes, either around the tornado and the living targets
 * near it, or on the ground around the player. The held use is cut off after 50 ticks, and
 * releasing it early also applies the 200-tick cooldown.
 */
package net.peldania.item;

import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class KamutokeItem extends SwordItem {

    /**
     * These three entity-type tags use the forge namespace and are used only to drop entity types
     * from the fusion target scan.
     */
    public static final net.minecraft.tags.TagKey<net.minecraft.world.entity.EntityType<?>> RANGED_AMMO = net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_, new ResourceLocation("forge", "ranged_ammo"));
    public static final net.minecraft.tags.TagKey<net.minecraft.world.entity.EntityType<?>> RANGED_AMMO_NO_MOVE = net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_, new ResourceLocation("forge", "ranged_ammo_no_move"));
    public static final net.minecraft.tags.TagKey<net.minecraft.world.entity.EntityType<?>> NOT_LIVING = net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_, new ResourceLocation("forge", "not_living"));
    public KamutokeItem() {
        // Inline tier returning the constants 2831, 4.0f, -1.0f, 1 and 2, with a repair ingredient
        // taken from another mod.
        super(new Tier() {
            @Override
            public int m_6609_() {
                return 2831;
            }

            @Override
            public float m_6624_() {
                return 4.0f;
            }

            @Override
            public float m_6631_() {
                return -1.0f;
            }

            @Override
            public int m_6604_() {
                return 1;
            }

            @Override
            public int m_6601_() {
                return 2;
            }

            @Override
            public Ingredient m_6282_() {
                // If reading SUPREME_MARTIAL_SOLUTION throws, for example because that item is not
                // registered, f_43901_ is returned instead so the tier can still be built.
                try {
                    return Ingredient.m_43929_(JujutsucraftModItems.SUPREME_MARTIAL_SOLUTION.get());
                } catch (Exception e) {
                    return Ingredient.f_43901_;
                }
            }
        }, 3, -2.2f, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC));
    }

    /**
     * As in HitenItem, all four durability hooks pin damage at zero and setDamage discards writes.
     */
    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public int getDamage(ItemStack stack) {
        return 0;
    }

    @Override
    public void setDamage(ItemStack stack, int damage) {
    }

    @Override
    public UseAnim m_6164_(ItemStack itemstack) {
        return UseAnim.SPEAR;
    }

    /**
     * KamutokeItem m_5929_ subtracts the remaining count from this value to get the ticks used, so
     * this number is the starting point of that count.
     */
    @Override
    public int m_8105_(ItemStack itemstack) {
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (player.m_6144_()) {
            // Shift -> Grand Strike
            if (!world.f_46443_) {
                Vec3 targetVec = player.m_19907_(60.0, 0.0f, false).m_82450_();

                // Check for Hiten Tornado Intertwining
                boolean fusion = false;
                // Tornado ownership is matched by comparing the tornado's persistent OWNER_UUID
                // string with the player's m_20149_ value, within a box grown by 60 around the
                // player.
                java.util.List<net.peldania.entity.skill.HitenTornadoEntity> tornados = world.m_6443_(
                        net.peldania.entity.skill.HitenTornadoEntity.class,
                        player.m_20191_().m_82400_(60.0),
                        t -> t.getPersistentData().m_128461_("OWNER_UUID").equals(player.m_20149_()));

                if (!tornados.isEmpty()) {
                    // If several owned tornadoes are in range, the first one the query returns
                    // becomes the target; its position replaces the looked-at point.
                    net.peldania.entity.skill.HitenTornadoEntity activeTornado = tornados.get(0);
                    targetVec = activeTornado.m_20182_();
                    fusion = true;
                }

                net.peldania.entity.skill.KamutokeGrandStrikeEntity grandStrike = new net.peldania.entity.skill.KamutokeGrandStrikeEntity(net.peldania.init.EntityInit.KAMUTOKE_GRAND_STRIKE.get(), world);
                grandStrike.setOwner(player);
                grandStrike.m_6034_(targetVec.f_82479_, targetVec.f_82480_, targetVec.f_82481_);
                // Delay 5 and the fusion flag are set before m_7967_, so the entity has them from
                // its first tick.
                grandStrike.setDelay(5);
                grandStrike.setFusion(fusion);
                world.m_7967_(grandStrike);
            }
            player.m_36335_().m_41524_(this, 600); // 30 seconds cooldown
            return InteractionResultHolder.m_19092_(stack, world.m_5776_());

        } else {
            // No Shift -> Lightning strikes
            player.m_6672_(hand);
                // Server Skill Activation
                if (!world.f_46443_) {
                    java.util.List<net.peldania.entity.skill.HitenTornadoEntity> tornados = world.m_6443_(
                            net.peldania.entity.skill.HitenTornadoEntity.class,
                            player.m_20191_().m_82400_(60.0),
                            t -> t.getPersistentData().m_128461_("OWNER_UUID").equals(player.m_20149_()));

                    if (!tornados.isEmpty()) {
                        // Fusion Version
                        net.peldania.entity.skill.HitenTornadoEntity activeTornado = tornados.get(0);
                        // The box around the tornado is grown by 30 on x and z and by 35 on y, so
                        // it reaches higher than the 15-block disc used for the random strikes
                        // below.
                        double scanRadius = 30.0;
                        java.util.List<LivingEntity> targets = world.m_6443_(LivingEntity.class,
                                activeTornado.m_20191_().m_82377_(scanRadius, 35.0, scanRadius),
                                e -> e != player && // Can't strike self
                                        !e.m_6095_().m_204039_(RANGED_AMMO) &&
                                        !e.m_6095_().m_204039_(RANGED_AMMO_NO_MOVE) &&
                                        !e.m_6095_().m_204039_(NOT_LIVING) && // Not living targets
                                        !(e instanceof Player p && (p.m_7500_() || p.m_5833_()))); // Ignore creative and spectator players

                        // Strike at each detected enemy
                        if (!targets.isEmpty()) {
                            for (LivingEntity target : targets) {
                                // Each target is struck at half its height; an entity standing at
                                // y 64 with height 1.8 is hit at 64.9. Target strikes use the
                                // short delay range and spawn no impact entity.
                                spawnStrike(world, player, target.m_20185_(),
                                        target.m_20186_() + target.m_20206_() / 2.0,
                                        target.m_20189_(), true, false, true);
                            }
                        }

                        // Basic Strikes
                        for (int i = 0; i < 20; i++) {
                            // Twenty extra strikes land at random points around the tornado.
                            // Because the radius is drawn linearly rather than by square root,
                            // points cluster toward the centre, and y rises up to 40 above the
                            // tornado's base.
                            double angle = world.f_46441_.m_188500_() * Math.PI * 2;
                            double radius = world.f_46441_.m_188500_() * 15.0;
                            double targetX = activeTornado.m_20185_() + Math.cos(angle) * radius;
                            double targetZ = activeTornado.m_20189_() + Math.sin(angle) * radius;
                            double targetY = activeTornado.m_20186_() + world.f_46441_.m_188500_() * 40.0;

                            // Spawn strikes spread far out throughout the tornado's radius
                            spawnStrike(world, player, targetX, targetY, targetZ, false, false, true);
                        }
                    } else {
                        // Basic Version
                        int strikeCount = 25 + world.f_46441_.m_188503_(15);
                        for (int i = 0; i < strikeCount; i++) {
                            // Pick random x, z around player
                            double radius = 4.0 + world.f_46441_.m_188500_() * 24.0;
                            double angle = world.f_46441_.m_188500_() * Math.PI * 2;
                            double targetX = player.m_20185_() + Math.cos(angle) * radius;
                            double targetZ = player.m_20189_() + Math.sin(angle) * radius;

                            // Find surface y at this x,z
                            net.minecraft.core.BlockPos pos = world.m_5452_(
                                    net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                                    net.minecraft.core.BlockPos.m_274561_(targetX, player.m_20186_(), targetZ));
                            double targetY = pos.m_123342_();
                            spawnStrike(world, player, targetX, targetY, targetZ, false, true, false);
                        }
                    }
                }

                // Unlike the other branches, this path returns m_19096_ on both sides, and it sets
                // no cooldown here; the cooldown comes from the use ending.
                return InteractionResultHolder.m_19096_(stack);
        }
    }

    /**
     * Spawns one strike and, if requested, an impact at the same point, both owned or placed by
     * the player.
     */
    private void spawnStrike(Level world, Player player, double x, double y, double z, boolean fast, boolean spawnImpact,
            boolean airborne) {
        // The fast flag narrows the delay bound from 50 to 15, so strikes on detected targets fall
        // sooner than scattered ones.
        int delay = fast ? world.f_46441_.m_188503_(15) : world.f_46441_.m_188503_(50);
        // The strike and its impact get the same delay and variant, which keeps the two entities
        // in step.
        int variant = world.f_46441_.m_188503_(3);

        net.peldania.entity.skill.KamutokeStrikeEntity strike = new net.peldania.entity.skill.KamutokeStrikeEntity(
                net.peldania.init.EntityInit.KAMUTOKE_STRIKE.get(), world);
        strike.setOwner(player);
        strike.m_6034_(x, y, z);
        strike.setDelay(delay);
        strike.setVariant(variant);
        strike.setAirborne(airborne);
        world.m_7967_(strike);

        if (spawnImpact) {
            net.peldania.entity.skill.KamutokeImpactEntity impact = new net.peldania.entity.skill.KamutokeImpactEntity(
                    net.peldania.init.EntityInit.KAMUTOKE_IMPACT.get(), world);
            impact.m_6034_(x, y, z);
            impact.setDelay(delay);
            impact.setVariant(variant);
            world.m_7967_(impact);
        }
    }

    @Override
    public void m_5929_(Level world, LivingEntity entity, ItemStack stack, int count) {
        if (!world.f_46443_ && entity instanceof Player player) {
            // For example, a remaining count of 71950 gives 72000 - 71950 = 50 used ticks, which
            // reaches the limit.
            int usedTicks = this.m_8105_(stack) - count;
            if (usedTicks >= 50) {
                player.m_5810_(); // Stop using item
                // Reaching 50 ticks ends the use and applies 200 ticks, the same cooldown that
                // m_5551_ applies on an early release, so both ways of ending the use cost the
                // same.
                player.m_36335_().m_41524_(this, 200); // 10 seconds cooldown
            }
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level world, LivingEntity entity, int timeLeft) {
        if (!world.f_46443_ && entity instanceof Player player) {
            player.m_36335_().m_41524_(this, 200); // 10 seconds cooldown
        }
    }

    @Override
    public void m_7373_(ItemStack itemstack, @Nullable Level world, List<Component> list, TooltipFlag flag) {
        list.add(Component.m_237115_("item.anomalies_jjk.kamutoke.description_0").m_130940_(ChatFormatting.WHITE));
        list.add(Component.m_237115_("item.anomalies_jjk.kamutoke.description_1").m_130940_(ChatFormatting.WHITE));
        list.add(Component.m_237115_("item.anomalies_jjk.kamutoke.description_2").m_130940_(ChatFormatting.WHITE));
        list.add(Component.m_237115_("item.anomalies_jjk.kamutoke.description_3").m_130940_(ChatFormatting.WHITE));
    }
}
