// Stand-in for Minecraft's Screen (not served here): an open GUI screen.
package net.minecraft.client.gui.screens;

public class Screen {
}
