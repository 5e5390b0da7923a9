// Stand-in for Minecraft's Player (not served here): only what the parts call.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private boolean crouching;
    /** Messages shown to this player (chat or action bar), oldest first. */
    public final List<Component> shownMessages = new ArrayList<>();
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns(() -> m_9236_().m_46467_());
    /** Forge's key, in the persistent data, of the data kept across death. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    /** The menu the player has open, or null. */
    public AbstractContainerMenu openMenu;
    private int menuCounter;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1);
    }

    public abstract boolean m_5833_();
    public abstract boolean m_7500_();

    @Override public Component m_7755_() { return Component.m_237113_(name); }
    @Override public boolean m_6047_() { return crouching; }
    public void setCrouching(boolean crouching) { this.crouching = crouching; }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
    public Inventory m_150109_() { return inventory; }
    /** A player's equipment is kept where every living entity's is (the stand-in has no hotbar slots for it). */
    @Override public void m_8061_(net.minecraft.world.entity.EquipmentSlot slot, ItemStack stack) { super.m_8061_(slot, stack); }
    /** Each tick, on either side, every stack the player carries ticks in its item (Item.m_6883_): the inventory's with
     *  their slot (selected: the selected hotbar slot), then the equipment the inventory does not hold (the main hand as the
     *  selected slot, armour by its index from the feet, the off hand as 0). After its own movement a living player
     *  touches the entities near its box (they react in playerTouch). */
    @Override
    public void m_8107_() {
        java.util.List<ItemStack> ticked = new java.util.ArrayList<>();
        for (int i = 0; i < inventory.items.size(); i++) inventoryTick(inventory.items.get(i), i, inventory.f_35977_ == i, ticked);
        inventoryTick(m_6844_(net.minecraft.world.entity.EquipmentSlot.MAINHAND), inventory.f_35977_, true, ticked);
        int armour = 0;
        for (ItemStack stack : m_6168_()) inventoryTick(stack, armour++, inventory.f_35977_ == armour - 1, ticked);
        inventoryTick(m_6844_(net.minecraft.world.entity.EquipmentSlot.OFFHAND), 0, inventory.f_35977_ == 0, ticked);
        super.m_8107_();
        if (m_21223_() > 0.0F && !m_5833_())
            for (net.minecraft.world.entity.Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> !e.m_213877_())) e.playerTouch(this);
    }
    private void inventoryTick(ItemStack stack, int slot, boolean selected, java.util.List<ItemStack> ticked) {
        for (ItemStack done : ticked) if (done == stack) return;
        ticked.add(stack);
        if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, m_9236_(), this, slot, selected);
    }
    /** Forge's PlayerTickEvent START and END around each player tick, on either side. */
    @Override
    public void m_8119_() {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.START, this));
        super.m_8119_();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END, this));
    }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public OptionalInt m_5893_(MenuProvider provider) {
        // Ids climb without wrapping, and a null menu still gives an id; Minecraft's server player
        // cycles 1 to 100 and returns empty.
        openMenu = provider.m_7208_(++menuCounter, inventory, this);
        return OptionalInt.of(menuCounter);
    }
    /** Throws the stack on the ground in front of the player. */
    public ItemEntity drop(ItemStack stack) {
        // An empty stack is spawned too, with no random spread; Minecraft returns null for it.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + getEyeHeight() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        item.setThrower(m_20148_());
        item.m_20256_(m_20154_().m_82490_(0.3));
        m_9236_().m_7967_(item);
        return item;
    }
    /**
     * Both kinds are recorded; Minecraft's base Player shows nothing, and its client and server
     * subclasses do.
     */
    public void m_5661_(Component message, boolean actionBar) { shownMessages.add(message); }
    /** A system message in the chat. */
    public void m_213846_(Component message) { m_5661_(message, false); }
    /** The abilities follow the game mode: a creative player builds without using items up. */
    public Abilities m_150110_() {
        abilities.f_35937_ = m_7500_();
        return abilities;
    }
    /** The player's id (its UUID) and name. */
    public GameProfile m_36316_() { return new GameProfile(m_20148_(), name); }
}
