// Stand-in for Minecraft's ChestMenu (not served here): a chest menu over a container, with its row count.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public final Container container;
    public final int rows;

    public ChestMenu(int id, Inventory playerInventory, Container container, int rows) {
        super(id);
        this.container = container;
        this.rows = rows;
    }

    public static ChestMenu m_39246_(int id, Inventory playerInventory, Container container) { return new ChestMenu(id, playerInventory, container, 6); }
}
