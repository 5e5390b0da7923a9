// Stand-in for Minecraft's Boat (not served here): a boat.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public enum Status { IN_WATER, UNDER_WATER, UNDER_FLOWING_WATER, ON_LAND, IN_AIR }

    /** Where the boat is, and how long it has been under water (out of control). */
    private Status f_38279_;
    private float f_38265_;

    public Boat(EntityType<? extends Boat> type, Level level) { super(type, level); }

    @Override
    public void m_8119_() {
        f_38279_ = m_38392_();
        // m_38392_ here never yields an under-water status, so this always resets to 0.
        f_38265_ = f_38279_ == Status.UNDER_WATER || f_38279_ == Status.UNDER_FLOWING_WATER ? f_38265_ + 1.0F : 0.0F;
        super.m_8119_();
        m_38391_();
        move(m_20184_());
    }

    /** In water when its block holds a fluid, else on land when on the ground, else in the air. */
    protected Status m_38392_() { return m_20069_() ? Status.IN_WATER : m_20096_() ? Status.ON_LAND : Status.IN_AIR; }

    /** Steps toward the position a server update gave; the stand-in sends boats none, so there is nothing to step toward. */
    protected void m_38391_() {}

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
