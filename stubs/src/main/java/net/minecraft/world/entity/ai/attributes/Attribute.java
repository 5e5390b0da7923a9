// Stand-in for Minecraft's Attribute (not served here): only what the parts call.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }

    public double getDefaultValue() { return defaultValue; }
    public double sanitize(double value) { return value; }
    public String getDescriptionId() { return descriptionId; }
    @Override public String toString() { return descriptionId; }
}
