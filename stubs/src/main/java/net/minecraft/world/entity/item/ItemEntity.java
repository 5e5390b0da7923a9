// Stand-in for Minecraft's ItemEntity (not served here): only what the parts call.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

/** A dropped stack: ages out after 6000 ticks; a player touching it picks it up once its delay is over. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    /** Age in ticks, and the ticks before it can be picked up. */
    private int f_31985_, f_31986_;
    private java.util.UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        m_32045_(stack);
    }

    @Override protected void m_8097_() {}
    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { item = stack; }
    public void m_32010_(int ticks) { f_31986_ = ticks; }
    /**
     * -6000 gives 12000 ticks before despawn; Minecraft's sets -32768, which never despawns.
     */
    public void m_32064_() { f_31985_ = -6000; }
    public void setThrower(java.util.UUID thrower) { this.thrower = thrower; }
    /** Who threw the stack, while that entity is in this (server) level. */
    public Entity m_19749_() { return thrower != null && m_9236_() instanceof net.minecraft.server.level.ServerLevel s ? s.m_8791_(thrower) : null; }

    /** Both sides tick it through to its end and count its age; only the server removes it once its time is up. */
    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        move(m_20184_());
        // No gravity is applied; Minecraft's pulls it down by 0.04 a tick.
        m_20256_(m_20184_().m_82490_(0.98));
        if (f_31986_ > 0) f_31986_--;
        f_31985_++;
        if (!m_9236_().m_5776_() && f_31985_ >= 6000) m_146870_();
        if (item.m_41619_() && !m_213877_()) m_146870_();
    }

    /** A player touching it takes the stack (server side, once the delay is over) unless a pickup listener cancels. */
    @Override
    public void playerTouch(Player p) {
        if (m_9236_().m_5776_() || f_31986_ > 0 || m_213877_() || !p.m_6084_()) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(p, this))) return;
        if (p.m_150109_().add(item)) m_146870_();
    }

    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Age", f_31985_); tag.m_128405_("PickupDelay", f_31986_); }
    @Override protected void m_7378_(CompoundTag tag) { f_31985_ = tag.m_128451_("Age"); f_31986_ = tag.m_128451_("PickupDelay"); }
}
