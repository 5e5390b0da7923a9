// Stand-in for Minecraft's Player (not served here): only what the parts call.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private boolean crouching;
    /** Messages shown to this player (chat or action bar), oldest first. */
    public final List<Component> shownMessages = new ArrayList<>();
    private final Inventory inventory = new Inventory();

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
    /** Throws the stack on the ground in front of the player. */
    public ItemEntity drop(ItemStack stack) {
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + getEyeHeight() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(m_20154_().m_82490_(0.3));
        m_9236_().m_7967_(item);
        return item;
    }
    public void m_5661_(Component message, boolean actionBar) { shownMessages.add(message); }
}
