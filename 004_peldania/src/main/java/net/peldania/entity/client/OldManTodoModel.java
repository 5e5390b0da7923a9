/*
 * Maps an OldManTodoEntity to its own old_aoi_todo geometry, a fixed texture, and an animation
 * file picked by state. Unlike the other models here, its default animations come from the
 * jjclibrary player file rather than the heian_sukuna one.
 */
package net.peldania.entity.client;

import net.peldania.entity.mob.OldManTodoEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class OldManTodoModel extends GeoModel<OldManTodoEntity> {

    @Override
    public ResourceLocation getModelResource(OldManTodoEntity object) {
        return new ResourceLocation("anomalies_jjk", "geo/old_aoi_todo.geo.json");
    }

    @Override
    public ResourceLocation getAnimationResource(OldManTodoEntity object) {
        // Spawn beats death when both conditions hold, because it is tested first.
        if (object.isMaterializing()) {
            return new ResourceLocation("anomalies", "animations/spawn.animation.json");
        }
        if (object.m_21224_()) {
            return new ResourceLocation("anomalies", "animations/death.animation.json");
        }
        return new ResourceLocation("jjclibrary", "animations/player.animation.json");
    }

    @Override
    public ResourceLocation getTextureResource(OldManTodoEntity object) {
        // The texture does not vary with the entity's state.
        return new ResourceLocation("anomalies_jjk", "textures/entity/old_man_todo.png");
    }
}
