package net.telnelor.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Boss drop used up by the vengeful spirit capture; the capture itself lives in
 * VengefulSpiritInteractionHandler and SingularityCaptureSequence.
 */
public class SingularityEyeItem extends Item {

    public SingularityEyeItem() {
        // Stacks to 16 and overrides nothing, so all its behaviour comes from the capture
        // handlers.
        super(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC));
    }
}
