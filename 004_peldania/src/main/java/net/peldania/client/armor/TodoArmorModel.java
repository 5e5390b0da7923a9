package net.peldania.client.armor;

import net.peldania.item.armor.TodoArmorItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class TodoArmorModel extends DefaultedItemGeoModel<TodoArmorItem> {
    public TodoArmorModel() {
        super(new ResourceLocation("anomalies_jjk", "armor/todo_clothes"));
    }
}
