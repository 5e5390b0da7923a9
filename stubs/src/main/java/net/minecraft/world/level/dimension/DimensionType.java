// Stand-in for Minecraft's DimensionType (not served here): the kind of a dimension, as a constructor argument.
package net.minecraft.world.level.dimension;

public class DimensionType {
}
