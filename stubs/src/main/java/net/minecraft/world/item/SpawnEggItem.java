// Stand-in for Minecraft's SpawnEggItem (not served here): only what the parts call.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    private final EntityType<? extends Mob> defaultType;
    private final int backgroundColor, highlightColor;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** Colour of the egg's base (layer 0) or spots (layer 1). */
    public int m_43211_(int layer) { return layer == 0 ? backgroundColor : highlightColor; }
    /**
     * Always the default; Minecraft's may read a tag's type.
     */
    public EntityType<?> getType() { return defaultType; }
}
