// Stand-in for the technique library's MobWeaponBehaviorRegistry (not served here): mob weapon behaviours by item.
package net.api.weapon;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public class MobWeaponBehaviorRegistry {
    private static final Map<Item, IMobWeaponBehavior> BEHAVIORS = new LinkedHashMap<>();

    public static void register(Item item, IMobWeaponBehavior behavior) { BEHAVIORS.put(item, behavior); }

    /** The behaviour registered for the item, or null. */
    public static IMobWeaponBehavior get(Item item) { return BEHAVIORS.get(item); }
}
