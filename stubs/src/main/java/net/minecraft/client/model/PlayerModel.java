// Stand-in for Minecraft's PlayerModel (not served here): the humanoid model of a player, wide or slim armed.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** Slim (three-pixel) arms only change the art, which is not loaded here. */
    public PlayerModel(ModelPart root, boolean slim) { super(root); }
}
