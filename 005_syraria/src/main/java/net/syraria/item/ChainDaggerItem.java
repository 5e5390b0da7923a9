package net.syraria.item;

import java.util.List;

import net.syraria.entity.skill.ChainDaggerEntity;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Throws a dagger on a chain the way the player looks; used again while the player's dagger is
 * out, it retracts the dagger, pulling the hooked entity to the player or the player to the dagger.
 */
public class ChainDaggerItem extends Item {
    public ChainDaggerItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server spawns or retracts. The client returns the same result without acting.
        if (!level.m_5776_()) {
            // A dagger retracts by itself past 40 blocks, so an own dagger is always within 48.
            List<ChainDaggerEntity> out = level.m_6443_(ChainDaggerEntity.class, player.m_20191_().m_82400_(48.0),
                    d -> player.m_20149_().equals(d.getPersistentData().m_128461_("OWNER_UUID")));
            if (!out.isEmpty()) {
                // Every own dagger found is retracted, not just one. Daggers already retracting
                // are left as they are.
                for (ChainDaggerEntity dagger : out) if (!dagger.isRetracting()) dagger.retractHook();
            } else {
                ChainDaggerEntity dagger = new ChainDaggerEntity(level, player, hand == InteractionHand.MAIN_HAND);
                // The look vector has length 1, so the throw starts at 2 blocks a tick.
                Vec3 motion = player.m_20154_().m_82490_(2.0);
                dagger.m_20256_(motion);
                // Same angles AIChainDagger gives the dagger from its motion, in degrees.
                dagger.m_146922_((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180.0 / Math.PI));
                // For example, looking 45 degrees up gives y and horizontal speed both about 1.41,
                // so pitch is 45.
                dagger.m_146926_((float) (Math.atan2(motion.f_82480_, motion.m_165924_()) * 180.0 / Math.PI));
                level.m_7967_(dagger);
            }
        }
        return InteractionResultHolder.m_19096_(stack);
    }
}
