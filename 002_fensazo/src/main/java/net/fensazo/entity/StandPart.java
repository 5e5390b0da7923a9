/*
 * A hitbox-only child of StandEntity. It has a fixed size, saves and loads nothing, passes damage
 * on to its parent and counts as the same entity as its parent. Its own tick only records the
 * current position and rotation, because StandEntity places it directly each tick.
 */
package net.fensazo.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.entity.PartEntity;

public class StandPart extends PartEntity<StandEntity> {
    
    public final StandEntity parentMob;
    public final String name;
    private final EntityDimensions size;

    public StandPart(StandEntity parent, String name, float width, float height) {
        super(parent);
        // The size is fixed at construction and m_6972_ returns it for every pose.
        this.size = EntityDimensions.m_20395_(width, height);
        this.m_6210_(); 
        this.parentMob = parent;
        this.name = name;
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag compound) {}

    @Override
    protected void m_7380_(CompoundTag compound) {}

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return false;
        // Damage that this part's m_6673_ does not reject goes to the parent, so hitting a hand
        // counts as hitting the stand.
        return this.parentMob.m_6469_(source, amount);
    }

    @Override
    public boolean m_7306_(Entity entity) {
        // Treats the parent as equal, so comparisons through m_7306_ see a hand and its stand as
        // one entity.
        return this == entity || this.parentMob == entity;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        throw new UnsupportedOperationException();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return this.size;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public void m_8119_() {
        // Copies the current coordinates and rotations into f_19854_ through f_19860_ and does
        // nothing more; the movement itself comes from StandEntity.tickHandHitboxes.
        this.f_19854_ = this.m_20185_();
        this.f_19855_ = this.m_20186_();
        this.f_19856_ = this.m_20189_();
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }
}
