// Stand-in for Minecraft's BlockBehaviour (not served here): only its Properties, which keep what they are given.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    public static class Properties {
        public MapColor mapColor;
        public boolean requiresCorrectToolForDrops;
        public float destroyTime, explosionResistance;
        public SoundType soundType;

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor color) { mapColor = color; return this; }
        public Properties m_60999_() { requiresCorrectToolForDrops = true; return this; }
        /**
         * Minecraft raises a negative explosion resistance to 0 here; the stub keeps the value as
         * given.
         */
        public Properties m_60913_(float destroyTime, float explosionResistance) { this.destroyTime = destroyTime; this.explosionResistance = explosionResistance; return this; }
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
    }
}
