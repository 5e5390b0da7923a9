// Stand-in for Minecraft's MouseHandler (not served here): a mixin target only.
package net.minecraft.client;

public class MouseHandler {
}
