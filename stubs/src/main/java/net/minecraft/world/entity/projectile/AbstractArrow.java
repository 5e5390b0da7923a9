// Stand-in for Minecraft's AbstractArrow (not served here): only what the parts call.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    /** Stuck in a block. */
    protected boolean f_36703_;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    /** Flies by its motion, slowed by drag and pulled down, until it is in the ground. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36703_) return;
        move(m_20184_());
        m_20256_(m_20184_().m_82490_(0.99).m_82520_(0, -0.05, 0));
    }

    /** Passes through everything (no physics). */
    public boolean m_36797_() { return f_19794_; }

    /** The stack a player gets back by picking the arrow up: none unless a subclass says so. */
    protected ItemStack m_7941_() { return ItemStack.f_41583_; }

    /** Puts the pickup stack in the player's inventory; false if there was nothing to take. */
    protected boolean m_142470_(Player player) { return player.m_150109_().add(m_7941_()); }

    /** A player touching an arrow in the ground (server side) picks it up. */
    @Override
    public void playerTouch(Player player) {
        // Any player may take any arrow here; Minecraft also checks the arrow's pickup rule.
        if (!m_9236_().m_5776_() && (f_36703_ || m_36797_()) && m_142470_(player)) {
            player.m_7938_(this, 1);
            m_146870_();
        }
    }
}
