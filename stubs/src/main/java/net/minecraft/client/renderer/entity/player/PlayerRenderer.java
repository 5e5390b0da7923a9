// Stand-in for Minecraft's PlayerRenderer (not served here): a player's renderer with its armour and held-item layers; no model files are loaded, so its parts are empty.
package net.minecraft.client.renderer.entity.player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(humanoidParts(), slim), 0.5F);
        // Only armour and held-item layers are added, unlike Minecraft, whose player renderer also
        // adds arrow, cape, elytra, custom head, parrot and other layers.
        m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(humanoidParts()), new HumanoidModel<>(humanoidParts())));
        m_115326_(new ItemInHandLayer<>(this));
    }

    private static ModelPart humanoidParts() {
        Map<String, ModelPart> parts = new HashMap<>();
        for (String name : new String[] {"head", "body", "right_arm", "left_arm", "right_leg", "left_leg", "left_sleeve", "right_sleeve", "left_pants", "right_pants", "jacket"})
            parts.put(name, new ModelPart(List.of(), Map.of()));
        return new ModelPart(List.of(), parts);
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) { return player.m_108560_(); }
}
