// Stand-in for Minecraft's AdvancementProgress (not served here): whether a player has it done.
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    public boolean m_8193_() { return done; }
}
