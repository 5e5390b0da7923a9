// Stand-in for Minecraft's DefaultAttributes (not served here): the attribute suppliers of living entity types.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    /** Filled by the start from EntityAttributeCreationEvent (the map the event is given). */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static { SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().m_22265_()); }

    public static AttributeSupplier get(EntityType<?> type) { return SUPPLIERS.get(type); }
}
