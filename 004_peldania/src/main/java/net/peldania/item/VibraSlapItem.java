/*
 * Implements a GeckoLib-animated held item that starts a timed Boogie Woogie effect. When the item
 * is used on the side where m_5776_ is false, it writes an ActiveTicks count of 40 and a
 * LockedTargetUUID tag to the stack and plays a clap sound. On both sides it then passes this item
 * and 200 to m_41524_. The per-tick method m_6883_ reads ActiveTicks back from the same stack tag,
 * decrements it, and on even counts calls BoogieWoogie.execute on the holder and on one random
 * nearby living entity. When the count runs out it removes both tags. The stack's tag is the only
 * state carried between the two methods.
 */
package net.peldania.item;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.peldania.client.renderer.item.VibraSlapRenderer;
import net.peldania.technique.misc.BoogieWoogie;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class VibraSlapItem extends Item implements GeoItem {
    /**
     * Per-item animation state, handed back to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public VibraSlapItem(Properties properties) {
        super(properties);
        // Registers this one item instance with GeckoLib's synced-animatable registry; being in
        // the constructor, it runs once per constructed item.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Everything below, including the m_41524_ call with 200, runs only when m_41519_ reports
        // false for this item; otherwise the use ends with the m_19100_ result and the stack
        // untouched.
        if (!player.m_36335_().m_41519_(this)) {
            // Tag writes, targeting and the sound happen only where m_5776_ is false, but the 200
            // call and the result below run on both sides.
            if (!level.m_5776_()) {
                // Keep the swap effect active for 40 ticks (2 seconds)
                stack.m_41784_().m_128405_("ActiveTicks", 40);
                
                // Detect and lock onto a target for the duration of the boogie woogie
                Entity target = getLookedAtEntity(player, 32.0);
                // A ray hit takes priority, and the nearest-entity search runs only when the ray
                // finds nothing. If both find nothing, no LockedTargetUUID is written and any
                // value already in the tag is left as it was.
                if (target != null) {
                    stack.m_41784_().m_128359_("LockedTargetUUID", target.m_20149_());
                } else {
                    // Fall back to the nearest valid entity if nothing is looked at
                    LivingEntity nearest = this.getNearestValidTarget(player, 32.0);
                    if (nearest != null) {
                        stack.m_41784_().m_128359_("LockedTargetUUID", nearest.m_20149_());
                    }
                }

                // play clap sound
                SoundEvent clapSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft", "clap"));
                // If the registry lookup yields null, no sound plays and the rest of the use is
                // unaffected.
                if (clapSound != null) {
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), clapSound, SoundSource.PLAYERS, 1.5f, 1.0f);
                }
            }
            player.m_36335_().m_41524_(this, 200);
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    /**
     * Finds the living entity whose box, grown by m_6143_, is crossed first by a ray of length
     * range from the eye along the view vector. Candidates come from the player's box stretched
     * along that ray and inflated by 1 on each axis. They are limited to living entities passing
     * m_6084_, excluding players for whom m_7500_ or m_5833_ is true. Returns null when nothing is
     * hit.
     */
    private Entity getLookedAtEntity(Player player, double range) {
        Vec3 eyePos = player.m_20299_(1.0f);
        Vec3 viewVec = player.m_20252_(1.0f);
        Vec3 traceEnd = eyePos.m_82549_(viewVec.m_82490_(range));
        
        AABB searchArea = player.m_20191_().m_82369_(viewVec.m_82490_(range)).m_82377_(1.0, 1.0, 1.0);
        Entity closestEntity = null;
        // Starting at range means a ray hit must lie strictly closer than range, which is 32.0
        // from the use method.
        double closestDistance = range;

        for (Entity entity : player.m_9236_().m_6249_(player, searchArea, e -> e instanceof LivingEntity && e.m_6084_() && !(e instanceof Player p && (p.m_7500_() || p.m_5833_())))) {
            AABB aabb = entity.m_20191_().m_82400_(entity.m_6143_());
            Optional<Vec3> hitResult = aabb.m_82371_(eyePos, traceEnd);
            
            // An entity whose box already contains the eye is taken at distance 0. Ray distances
            // are never negative, so no later ray hit can displace it, though another box that
            // contains the eye can.
            if (aabb.m_82390_(eyePos)) {
                if (closestDistance >= 0.0) {
                    closestDistance = 0.0;
                    closestEntity = entity;
                }
            } else if (hitResult.isPresent()) {
                Vec3 hit = hitResult.get();
                double distance = eyePos.m_82554_(hit);
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestEntity = entity;
                }
            }
        }
        return closestEntity;
    }

    /**
     * Fallback target search over the player's box inflated by range. It keeps the entity with the
     * smallest m_20280_ value below range*range; with range 32 only values under 1024 count, which
     * trims the box corners to a sphere. Ties keep the entity seen first, and the result is null
     * if none qualify.
     */
    private LivingEntity getNearestValidTarget(Player player, double range) {
        LivingEntity closest = null;
        double closestDist = range * range;
        for (LivingEntity entity : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range), e -> e != player && e.m_6084_() && !(e instanceof Player p && (p.m_7500_() || p.m_5833_())))) {
            double distSq = player.m_20280_(entity);
            if (distSq < closestDist) {
                closestDist = distSq;
                closest = entity;
            }
        }
        return closest;
    }

    /**
     * Runs the countdown started by the use method, only where m_5776_ is false and the holder is
     * a LivingEntity. Traced from 40: the first call sees 40, fires and stores 39; the next sees
     * 39 and only stores 38; the call that sees 1 stores 0 and then removes both tags. The effect
     * therefore fires 20 times, at counts 40, 38 and so on down to 2.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int itemSlot, boolean isSelected) {
        super.m_6883_(stack, level, entity, itemSlot, isSelected);
        
        if (!level.m_5776_() && entity instanceof LivingEntity living) {
            // Covers both a stack with no tag at all and a tag without ActiveTicks, so a stack
            // that was never used does nothing here.
            if (stack.m_41782_() && stack.m_41783_().m_128441_("ActiveTicks")) {
                int activeTicks = stack.m_41783_().m_128451_("ActiveTicks");
                if (activeTicks > 0) {
                    // Update active ticks timer
                    stack.m_41783_().m_128405_("ActiveTicks", activeTicks - 1);
                    
                    // Run every 2 ticks
                    if (activeTicks % 2 == 0) {
                        // Trigger Boogie Woogie at the holder's position
                        BoogieWoogie.execute(level, living.m_20185_(), living.m_20186_(), living.m_20189_(), living);
                        
                        // Same exclusions as the targeting helpers plus the holder itself, so the
                        // holder is never picked as the random partner.
                        java.util.function.Predicate<LivingEntity> filter = e -> e != living && e.m_6084_() && !(e instanceof Player p && (p.m_7500_() || p.m_5833_()));
                        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, living.m_20191_().m_82400_(16.0), filter);
                        if (!nearby.isEmpty()) {
                            // The list is non-empty here, so the bound passed to m_188503_ is at
                            // least 1.
                            LivingEntity randomEntity = nearby.get(level.f_46441_.m_188503_(nearby.size()));
                            BoogieWoogie.execute(level, randomEntity.m_20185_(), randomEntity.m_20186_(), randomEntity.m_20189_(), randomEntity);
                        }
                    }
                    
                    // If the 2 second duration ends, clear the state parameters
                    if (activeTicks - 1 <= 0) {
                        // Removing ActiveTicks rather than leaving it at 0 makes the m_128441_
                        // check fail on later calls, so the countdown stops; LockedTargetUUID is
                        // cleared in the same step.
                        stack.m_41783_().m_128473_("ActiveTicks");
                        stack.m_41783_().m_128473_("LockedTargetUUID");
                    }
                }
            }
        }
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private VibraSlapRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on the first getCustomRenderer call and reused by this
                // extension object afterwards.
                if (renderer == null) {
                    renderer = new VibraSlapRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named controller, with transition length 0, that always continues
        // the looping idle animation.
        controllers.add(new AnimationController<>(this, "controller", 0,
                event -> event.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip lines are fixed text; the stack, level and flag are not consulted.
        tooltip.add(Component.m_237113_("Grade 1 Cursed Tool").m_130940_(ChatFormatting.WHITE));
        tooltip.add(Component.m_237113_("A tool used to trigger the Boogie Woogie technique.").m_130940_(ChatFormatting.WHITE));
    }
}
