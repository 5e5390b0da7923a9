package net.peldania.client.armor;

import net.peldania.item.armor.TodoArmorItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class TodoArmorRenderer extends GeoArmorRenderer<TodoArmorItem> {
    public TodoArmorRenderer() {
        super(new TodoArmorModel());
    }

    @Override
    public ResourceLocation getTextureLocation(TodoArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "textures/armor/todo_clothes.png");
    }

    @Override
    public RenderType getRenderType(TodoArmorItem animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Ignores the texture argument and uses getTextureLocation, so a texture change only needs
        // to be made there.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
