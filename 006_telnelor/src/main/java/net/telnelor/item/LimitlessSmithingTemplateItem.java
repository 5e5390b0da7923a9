/*
 * An item whose tooltip is a fixed, colour-coded block that names the upgrade, what it applies to,
 * its ingredient and where to combine them. The text components are built once as static constants
 * and reused on every tooltip call. The constructor passes 64 and Rarity.EPIC to the properties
 * builder.
 */
package net.telnelor.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class LimitlessSmithingTemplateItem extends Item {

    // Gray header elements
    private static final Component TITLE = Component.m_237113_("Limitless Upgrade").m_130940_(ChatFormatting.GRAY);
    private static final Component APPLIES_TO_TITLE = Component.m_237113_("Applies to:")
            .m_130940_(ChatFormatting.GRAY);
    private static final Component INGREDIENTS_TITLE = Component.m_237113_("Ingredients:")
            .m_130940_(ChatFormatting.GRAY);

    // Blue text for applicable elements
    private static final Component APPLIES_TO = Component.m_237113_("Okkotsu's Sword")
            .m_130940_(ChatFormatting.BLUE);
    private static final Component INGREDIENTS = Component.m_237113_("Singularity Eye")
            .m_130940_(ChatFormatting.BLUE);

    // Dark Green text for instructions
    private static final Component INSTRUCTION = Component.m_237113_("Combine these in a Smithing Table.")
            .m_130940_(ChatFormatting.DARK_GREEN);

    public LimitlessSmithingTemplateItem() {
        super(new Item.Properties()
                .m_41487_(64) // Stacks to 64
                .m_41497_(Rarity.EPIC)); // Epic purple name
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The inherited lines come first. Eight entries are then appended in a fixed order, two of
        // them spacers from m_237119_.
        super.m_7373_(stack, level, tooltip, flag);

        // Add the header lines
        tooltip.add(TITLE);
        tooltip.add(Component.m_237119_()); // Empty space
        tooltip.add(APPLIES_TO_TITLE);
        // Putting a one-space component in front of the blue value indents it beneath its gray
        // heading. The same pattern is used for the ingredient line.
        tooltip.add(Component.m_237113_(" ").m_7220_(APPLIES_TO));
        tooltip.add(INGREDIENTS_TITLE);
        tooltip.add(Component.m_237113_(" ").m_7220_(INGREDIENTS));
        tooltip.add(Component.m_237119_()); // Empty space separating instruction

        // Add the dark green instruction
        tooltip.add(INSTRUCTION);
    }
}
