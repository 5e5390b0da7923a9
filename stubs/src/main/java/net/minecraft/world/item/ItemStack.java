// Stand-in for Minecraft's ItemStack (not served here): only what the parts call.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /**
     * An empty stack is copied to a new object here, whereas Minecraft's copy returns the shared
     * empty stack.
     */
    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
    /** Same item, count and tag. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return a == b || a.m_41613_() == b.m_41613_() && a.m_41720_() == b.m_41720_() && (a.m_41619_() || java.util.Objects.equals(a.tag, b.tag));
    }
    public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41774_(int amount) { count -= amount; }
    public void m_41764_(int count) { this.count = count; }
    public boolean m_204117_(TagKey<Item> tag) { return tag.contains(m_41720_()); }

    /**
     * A present but empty compound counts as a tag here, unlike Minecraft, whose hasTag also
     * requires the compound to hold entries.
     */
    public boolean m_41782_() { return tag != null && !m_41619_(); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }
    /** The custom name (display.Name) or the item's name. */
    public Component m_41786_() {
        String custom = m_41782_() ? tag.m_128469_("display").m_128461_("Name") : "";
        return custom.isEmpty() ? Component.m_237115_(m_41720_().getDescriptionId()) : Component.m_237113_(custom);
    }

    /** Writes id, Count and tag into the given tag. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** Reads a stack written by m_41739_; an unknown id gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    /** Stores the custom name as display.Name (its plain text). */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
        return this;
    }

    @Override public String toString() { return count + " " + m_41720_(); }
}
