// Stand-in for Minecraft's Raid (not served here): a village raid.
package net.minecraft.world.entity.raid;

public class Raid {
}
