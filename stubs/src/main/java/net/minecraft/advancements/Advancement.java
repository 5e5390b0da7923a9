// Stand-in for Minecraft's Advancement (not served here): an advancement known by its id, with its criteria and requirements.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;
    private final String[][] requirements;

    /** Each requirement is a group of criteria of which one must be granted; all groups must be met. */
    public Advancement(ResourceLocation id, List<String> criteria, String[][] requirements) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
        this.requirements = requirements;
    }

    public ResourceLocation id() { return id; }
    public List<String> m_138325_() { return criteria; }
    public String[][] m_138329_() { return requirements; }
}
