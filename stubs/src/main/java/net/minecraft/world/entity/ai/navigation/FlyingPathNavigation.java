// Stand-in for Minecraft's FlyingPathNavigation (not served here): only what the parts call.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }

    private boolean canOpenDoors, canPassDoors = true;

    public void m_26440_(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void m_26443_(boolean canPassDoors) { this.canPassDoors = canPassDoors; }
    @Override protected boolean canFly() { return true; }
}
