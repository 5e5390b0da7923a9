/*
 * Declares accessors for an arrow: ground state, pierced-entity reset, last block state,
 * knockback, pierce level, pickup item, a Manhattan flag with its damage value, and a search for
 * the entity hit between two points.
 */
package net.fensazo.access;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public interface IAbstractArrowAccess {
    boolean roundabout$GetInGround();

    void roundabout$resetPiercedEntities();

    void roundabout$setLastState(BlockState state);

    void roundabout$SetInGround(boolean inGround);

    int rdbt$knockback();

    byte roundabout$GetPierceLevel();

    ItemStack roundabout$GetPickupItem();

    boolean roundabout$GetIsManhattan();

    void roundabout$SetIsManhattan(boolean isManhattan);

    float roundabout$getHattanDamage();
    void roundabout$setHattanDamage(float damage);



    EntityHitResult roundabout$FindHitEntity(Vec3 start, Vec3 end);
}
