// Stand-in for Minecraft's EntityAnchorArgument (not served here): the point of an entity something is seen from.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor { FEET, EYES }
}
