// Stand-in for Minecraft's ItemCooldowns (not served here): per item, the game time its cooldown ends.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.LongSupplier;

public class ItemCooldowns {
    private final Map<Item, Long> until = new HashMap<>();
    private final LongSupplier gameTime;

    public ItemCooldowns(LongSupplier gameTime) { this.gameTime = gameTime; }

    public void m_41524_(Item item, int ticks) { until.put(item, gameTime.getAsLong() + ticks); }
    /**
     * Level game time; Minecraft counts its own ticks.
     */
    public boolean m_41519_(Item item) { return until.getOrDefault(item, Long.MIN_VALUE) > gameTime.getAsLong(); }
}
