/*
 * An unbreakable epic sword whose right-click spawns one of two skill entities at a point taken
 * from the player's m_19907_ result. With sneaking, it spawns a tornado that drifts along the
 * player's horizontal look direction. Without sneaking, it spawns a stationary vacuum sphere. Only
 * the server branch creates entities. The client plays the sphere sound, and both sides set the
 * item cooldown.
 */
package net.peldania.item;

import java.util.List;

import javax.annotation.Nullable;

import net.peldania.entity.skill.HitenAirSphereEntity;
import net.peldania.entity.skill.HitenTornadoEntity;
import net.peldania.init.EntityInit;
import net.peldania.init.SoundInit;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HitenItem extends SwordItem {

    public HitenItem() {
        // Netherite tier with 4 passed as attack bonus and -2.6f as speed; the properties chain
        // ends with EPIC rarity.
        super(Tiers.NETHERITE, 4, -2.6f, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC));
    }

    /**
     * isDamageable, m_41465_, getDamage and setDamage all return false or zero, and setDamage
     * ignores its argument, so no wear is ever written onto the stack.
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
     * Returns 72000 for any stack.
     */
    @Override
    public int m_8105_(ItemStack itemstack) {
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Every branch runs on both sides. Entities spawn only where f_46443_ is false, while the
        // cooldown and return value are produced on both sides.
        if (player.m_6144_()) {
            if (!world.f_46443_) {
                // Shift -> Tornado
                Vec3 targetVec = player.m_19907_(60.0, 0.0f, false).m_82450_();
                HitenTornadoEntity tornado = new HitenTornadoEntity(EntityInit.HITEN_TORNADO.get(), world);
                tornado.setOwner(player);
                tornado.m_6034_(targetVec.f_82479_, targetVec.f_82480_, targetVec.f_82481_);

                Vec3 look = player.m_20154_();
                // Only the look vector's x and z are scaled by 0.3 and y is zeroed, so the tornado
                // moves level; a look of (1, 0.5, 0) gives (0.3, 0, 0).
                tornado.m_20334_(look.f_82479_ * 0.3, 0, look.f_82481_ * 0.3);

                world.m_7967_(tornado);
            }
            // The sphere branch passes 100, commented as 5 seconds, so 600 here is six times as
            // long, or 30 seconds.
            player.m_36335_().m_41524_(this, 600);
            return InteractionResultHolder.m_19092_(stack, world.m_5776_());
        } else {
            // No Shift -> Vacuum Sphere
            if (!world.f_46443_) {
                Vec3 targetVec = player.m_19907_(40.0, 0.0f, false).m_82450_();
                HitenAirSphereEntity sphere = new HitenAirSphereEntity(EntityInit.HITEN_AIR_SPHERE.get(), world);
                sphere.setOwner(player);
                sphere.m_6034_(targetVec.f_82479_, targetVec.f_82480_, targetVec.f_82481_);
                world.m_7967_(sphere);
            } else {
                // The sound is played only on the client, at the player's coordinates, with 1.5f
                // and 1.0f passed; the tornado branch plays no sound from this method.
                world.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundInit.HITEN_VACUUM_SPHERE.get(), SoundSource.PLAYERS, 1.5f, 1.0f, false);
            }
            player.m_36335_().m_41524_(this, 100); // 5 seconds cooldown
            return InteractionResultHolder.m_19092_(stack, world.m_5776_());
        }
    }

    @Override
    public void m_7373_(ItemStack itemstack, @Nullable Level world, List<Component> list, TooltipFlag flag) {
        // Tooltip lines are translation keys, so their text comes from language files under the
        // same item path.
        list.add(Component.m_237115_("item.anomalies_jjk.hiten.description_0").m_130940_(ChatFormatting.WHITE));
        list.add(Component.m_237115_("item.anomalies_jjk.hiten.description_1").m_130940_(ChatFormatting.WHITE));
        list.add(Component.m_237115_("item.anomalies_jjk.hiten.description_2").m_130940_(ChatFormatting.WHITE));
    }
}
