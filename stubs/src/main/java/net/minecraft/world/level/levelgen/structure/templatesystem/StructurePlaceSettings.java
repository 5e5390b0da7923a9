// Stand-in for Minecraft's StructurePlaceSettings (not served here): how a template is placed; the parts only pass it on.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}
