/*
 * Supplies GeckoLib resources for HeianSukunaEntity: the shared player geometry, animations picked
 * by state, and a texture that reacts both to the local player and to dialogue. The texture is
 * chosen in priority order. A fixed terrified skin comes first, when the local player has the
 * TERRIFIED effect. Next is a mouth frame, while this entity is the current speaker in
 * AnimatedTitleClientHandler. Otherwise the entity's own texture name is used.
 */
package net.peldania.entity.client;

import net.peldania.entity.mob.HeianSukunaEntity;
import net.peldania.init.MobPotionsInit;
import net.client.event.AnimatedTitleClientHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HeianSukunaModel extends GeoModel<HeianSukunaEntity> {

    @Override
    public ResourceLocation getModelResource(HeianSukunaEntity object) {
        return new ResourceLocation("jjclibrary", "geo/player.geo.json");
    }

    @Override
    public ResourceLocation getAnimationResource(HeianSukunaEntity object) {
        if (object.isMaterializing()) {
            return new ResourceLocation("anomalies", "animations/spawn.animation.json");
        }
        // A materializing entity shows the spawn animation even if m_21224_ is also true, because
        // that check comes first.
        if (object.m_21224_()) {
            return new ResourceLocation("anomalies", "animations/death.animation.json");
        }
        return new ResourceLocation("anomalies_jjk", "animations/heian_sukuna.animation.json");
    }

    @Override
    public ResourceLocation getTextureResource(HeianSukunaEntity object) {
        // The null check on f_91074_ runs before m_21023_ is called on it, and the terrified skin
        // overrides both the entity's own texture and any speaking frame.
        if (Minecraft.m_91087_().f_91074_ != null &&
                Minecraft.m_91087_().f_91074_.m_21023_(MobPotionsInit.TERRIFIED.get())) {
            return new ResourceLocation("anomalies_jjk", "textures/entity/heian_sukuna_terrified.png");
        }
        String texture = object.getTexture();
        
        // While this entity is speaking, cycle the mouth texture every two ticks
        if (AnimatedTitleClientHandler.currentSpeakerId == object.m_19879_() && 
            AnimatedTitleClientHandler.isSpeaking) {
            // Division and modulo run left to right, giving a four-step frame. For example,
            // f_19797_ of 5 gives 5/2=2, then 2%4=2, the open frame; 7 gives 3, a half frame; so
            // the mouth goes closed, half, open, half over eight ticks.
            int animTick = object.f_19797_ / 2 % 4;
            String suffix = "";
            if (animTick == 1 || animTick == 3) {
                suffix = "_half";
            } else if (animTick == 2) {
                suffix = "_open";
            }
            // Each texture name that getTexture returns needs matching _half and _open images
            // beside the base one.
            return new ResourceLocation("anomalies_jjk", "textures/entity/" + texture + suffix + ".png");
        }
        
        return new ResourceLocation("anomalies_jjk", "textures/entity/" + texture + ".png");
    }
}
