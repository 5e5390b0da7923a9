// Stand-in for the technique library's CustomSkill (not served here): one skill of a technique, run each tick while it is active.
package net.api;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public abstract class CustomSkill {
    public final String name;
    protected final double cost;
    private final boolean passive;

    /** Name, cursed energy cost, whether it is a passive (toggled) skill, whether it is a physical move. */
    public CustomSkill(String name, double cost, boolean passive, boolean physical) {
        this.name = name;
        this.cost = cost;
        this.passive = passive;
    }

    public abstract void execute(LevelAccessor world, double x, double y, double z, Entity entity);

    public String getName() { return name; }

    /** The name shown to this entity; a skill may name itself after what the entity holds. */
    public String getName(LevelAccessor world, Entity entity) { return name; }

    /** Whether the skill is left out of the entity's skill list (and cannot be cast) right now. */
    public boolean isHidden(LevelAccessor world, Entity entity) { return false; }

    public double getCost() { return cost; }

    public boolean isPassive() { return passive; }
}
