// Stand-in for Minecraft's AdvancementProgress (not served here): the criteria a player was granted, and whether that completes it.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> granted = new HashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }

    /** Done when every requirement has a granted criterion (an advancement without criteria never is). */
    public boolean m_8193_() {
        String[][] requirements = advancement.m_138329_();
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean met = false;
            for (String criterion : group) met |= granted.contains(criterion);
            if (!met) return false;
        }
        return true;
    }

    /** Grants one of the advancement's criteria; true if it was not granted before. */
    public boolean m_8196_(String criterion) { return advancement.m_138325_().contains(criterion) && granted.add(criterion); }
}
