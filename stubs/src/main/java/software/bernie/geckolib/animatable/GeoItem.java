// Stand-in for GeckoLib's GeoItem (not served here): only what the parts call.
package software.bernie.geckolib.animatable;

import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
    /** The stack's animation instance id ("GeckoLibID" in its tag), given the next free one the first time. */
    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        CompoundTag tag = stack.m_41784_();
        // Level unused: ids restart each run, unlike GeckoLib's per-level saved id cache.
        if (!tag.m_128441_("GeckoLibID")) tag.m_128356_("GeckoLibID", NEXT_ID.incrementAndGet());
        return tag.m_128454_("GeckoLibID");
    }

    /** The stack's animation instance id; a stack never given one has Long.MAX_VALUE. */
    static long getId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? Long.MAX_VALUE : tag.m_128454_("GeckoLibID");
    }

    /** Whether the controllers are told the perspective the item is drawn in. */
    default boolean isPerspectiveAware() { return false; }

    /** The last id handed out. */
    AtomicLong NEXT_ID = new AtomicLong();
}
