// Stand-in for Minecraft's Tutorial (not served here): the first-steps hints, shown the local player's input; the stand-in shows none.
package net.minecraft.client.tutorial;

import net.minecraft.client.player.Input;

public class Tutorial {
    /** The keys held this tick; no hint step is running, so nothing reacts. */
    public void onInput(Input input) {}
}
