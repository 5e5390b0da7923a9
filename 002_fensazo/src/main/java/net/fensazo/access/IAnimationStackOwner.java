/*
 * Lets an object store and return its owning Player.
 */
package net.fensazo.access;

import net.minecraft.world.entity.player.Player;

public interface IAnimationStackOwner
{
    void omega$setOwner(Player player);

    Player omega$getOwner();
}
