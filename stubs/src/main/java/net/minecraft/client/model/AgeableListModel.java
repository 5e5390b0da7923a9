// Stand-in for Minecraft's AgeableListModel (not served here): a model drawn as its list of head and body parts.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
}
