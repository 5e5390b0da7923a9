// Stand-in for Minecraft's Attribute (not served here): only what the parts call.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }

    /** Marks the attribute as one the server syncs to clients (base value and modifiers). */
    public Attribute setSyncable(boolean syncable) { this.syncable = syncable; return this; }
    public boolean isClientSyncable() { return syncable; }
    public double getDefaultValue() { return defaultValue; }
    public double sanitize(double value) { return value; }
    public String getDescriptionId() { return descriptionId; }
    @Override public String toString() { return descriptionId; }
}
