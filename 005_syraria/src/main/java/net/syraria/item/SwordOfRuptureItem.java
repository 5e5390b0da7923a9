/*
 * Makes a sword that never wears down, starts a charged weapon skill through WeaponSkillAPI and
 * animates itself with GeckoLib. m_7203_ asks WeaponSkillAPI.startWeaponSkill to begin the skill.
 * On success the hand starts using the item in a bow pose. m_5551_ hands the stack back to
 * WeaponSkillAPI.releaseWeaponSkill, and executeWeaponSkill forwards to EnumaElishSkill. The
 * stack's "EaCharging" and "EaFireTime" tags link the tick logic to the animation: m_6883_ clears
 * the charging flag, and pose_controller reads both tags to pick a charge, fire or idle loop for
 * first- or third-person hand views.
 */
package net.syraria.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.syraria.client.renderer.item.SwordOfRuptureClientHelper;
import net.syraria.client.renderer.item.SwordOfRuptureRenderer;
import net.syraria.init.Sounds;
import net.syraria.techniques.skills.EnumaElishSkill;
import net.api.weapon.IWeaponCursedTechnique;
import net.api.weapon.WeaponSkillAPI;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SwordOfRuptureItem extends SwordItem implements GeoItem, IWeaponCursedTechnique {
    /**
     * One GeckoLib cache per item instance, built from this item and handed out unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Loops "spin_unactivated" with no intro.
     */
    private static final RawAnimation UNACTIVATED_ANIM = RawAnimation.begin().thenLoop("spin_unactivated");
    /**
     * Plays "activate" once, then keeps looping "spin".
     */
    private static final RawAnimation ACTIVATED_ANIM = RawAnimation.begin().thenPlay("activate").thenLoop("spin");

    public SwordOfRuptureItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    // Unbreakable: never takes durability damage
    @Override
    public boolean isDamageable(ItemStack stack) { return false; }
    @Override
    public boolean m_41465_() { return false; }
    @Override
    public int getDamage(ItemStack stack) { return 0; }
    /**
     * Writes are dropped, so getDamage stays 0 whatever a caller passes in.
     */
    @Override
    public void setDamage(ItemStack stack, int damage) {}

    /**
     * m_6883_ compares this same value with the player's persistent "skill" number. If the two
     * differ, every inventory tick clears EaCharging.
     */
    @Override public double getWeaponSkillId() { return 270010.0; }
    /**
     * Matches the 600.0 that m_7203_ passes to startWeaponSkill.
     */
    @Override public double getWeaponCooldownTicks() { return 600.0; }
    @Override public int getMaxChargeTicks() { return 45; }
    @Override public void executeWeaponSkill(LevelAccessor world, double x, double y, double z, Entity entity) { EnumaElishSkill.execute(world, x, y, z, entity); }

    @Override public UseAnim m_6164_(ItemStack itemstack) { return UseAnim.BOW; }
    /**
     * 72000 ticks is one hour at 20 ticks per second, so in practice use continues until the
     * player lets go.
     */
    @Override public int m_8105_(ItemStack itemstack) { return 72000; }

    /**
     * The stack is returned unchanged either way, and only the outcome of startWeaponSkill picks
     * the holder. A false result leaves the hand idle, so m_5551_ is not expected to follow.
     */
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
        ItemStack itemstack = entity.m_21120_(hand);
        boolean success = WeaponSkillAPI.startWeaponSkill(world, entity, itemstack, 600.0);
        if (success) { entity.m_6672_(hand); return InteractionResultHolder.m_19096_(itemstack); }
        return InteractionResultHolder.m_19100_(itemstack);
    }

    /**
     * timeLeft is not passed on, so the API decides on release from world, entity and stack alone.
     */
    @Override public void m_5551_(ItemStack itemstack, Level world, LivingEntity entity, int timeLeft) {
        WeaponSkillAPI.releaseWeaponSkill(world, entity, itemstack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int itemSlot, boolean isSelected) {
        if (entity instanceof Player player) {
            // Only stacks that have a tag are checked, so a tagless stack never reads EaCharging.
            if (stack.m_41782_() && stack.m_41783_().m_128471_("EaCharging")) {
                // Example: when "skill" reads 0.0 or another skill's id, EaCharging is set to
                // false and pose_controller drops the charge loop.
                if (player.getPersistentData().m_128459_("skill") != 270010.0) {
                    stack.m_41783_().m_128379_("EaCharging", false);
                }
            }
            // Ambient sound while held
            if (!level.m_5776_() && (player.m_21205_() == stack || player.m_21206_() == stack)) {
                // Fires on ticks where m_46467_ is a multiple of 40, e.g. 40, 80, 120.
                if (level.m_46467_() % 40 == 0) {
                    level.m_5594_(null, player.m_20183_(), Sounds.EA_AMBIENT.get(), SoundSource.PLAYERS, 0.4f, 1.0f);
                }
            }
        }
        // Runs after the custom checks, for every kind of entity.
        super.m_6883_(stack, level, entity, itemSlot, isSelected);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private SwordOfRuptureRenderer renderer;
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first request and then reused for every render.
                if (renderer == null) renderer = new SwordOfRuptureRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 0 switches at once. Any perspective other than NONE or null plays the
        // activate-then-spin sequence.
        controllers.add(new AnimationController<>(this, "spin_controller", 0, state -> {
            ItemDisplayContext context = state.getData(DataTickets.ITEM_RENDER_PERSPECTIVE);
            if (context == ItemDisplayContext.NONE || context == null) return state.setAndContinue(UNACTIVATED_ANIM);
            return state.setAndContinue(ACTIVATED_ANIM);
        }).setSoundKeyframeHandler(event -> {
            if (event.getKeyframeData().getSound().equals("ea_activate_spin")) {
                // The spin sound is played only on the client distribution, through the helper
                // class.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> SwordOfRuptureClientHelper::playSpinSound);
            }
        }));

        // Checks run in a fixed order: no tag → idle; not a hand view → idle; EaCharging → charge;
        // EaFireTime above 0 with helper approval → fire; otherwise idle. Example: third-person
        // left hand, EaCharging false, EaFireTime 1200, helper true → loops "fire_3p".
        controllers.add(new AnimationController<>(this, "pose_controller", 2, state -> {
            ItemDisplayContext context = state.getData(DataTickets.ITEM_RENDER_PERSPECTIVE);
            ItemStack stack = state.getData(DataTickets.ITEMSTACK);
            if (stack == null || !stack.m_41782_()) return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));

            boolean is1P = context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND || context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
            boolean is3P = context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
            if (!is1P && !is3P) return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));

            String suffix = is1P ? "_1p" : "_3p";
            if (stack.m_41783_().m_128471_("EaCharging")) return state.setAndContinue(RawAnimation.begin().thenLoop("charge" + suffix));

            long fireTime = stack.m_41783_().m_128454_("EaFireTime");
            if (fireTime > 0) {
                // Off the client this call yields null, which is treated as false and falls
                // through to idle.
                Boolean playFire = DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> SwordOfRuptureClientHelper.shouldPlayFireAnim(fireTime));
                if (playFire != null && playFire) return state.setAndContinue(RawAnimation.begin().thenLoop("fire" + suffix));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));
    }

    /**
     * Both controllers branch on ITEM_RENDER_PERSPECTIVE, so this returns true.
     */
    @Override public boolean isPerspectiveAware() { return true; }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
    /**
     * super's lines come first, then two fixed white lines.
     */
    @Override public void m_7373_(ItemStack itemstack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        super.m_7373_(itemstack, level, list, flag);
        list.add(Component.m_237113_("Special Grade Cursed Tool").m_130940_(ChatFormatting.WHITE));
        list.add(Component.m_237113_("The sword that splits heaven and earth.").m_130940_(ChatFormatting.WHITE));
    }
}
