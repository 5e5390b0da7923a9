/*
 * Runs after SetAttributeMainhandProcedure.execute. When the item's tag has a name_data string
 * containing Gojo, Musashi, Kusakabe, Mogami or Suzuki, it overwrites the item's CursePower with
 * 5.0. Items without name_data, or with another name, keep whatever the original wrote.
 */
package net.telnelor.mixin;

import net.mcreator.jujutsucraft.procedures.SetAttributeMainhandProcedure;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SetAttributeMainhandProcedure.class, remap = false)
public class SetAttributeMainhandProcedureMixin {

    @Inject(method = "execute", at = @At("TAIL"))
    private static void anomalies$forceVengefulSpiritPower(ItemStack targetitem, CallbackInfo ci) {
        // Checking for the key first means items with no name_data never reach the string match.
        if (targetitem.m_41784_().m_128441_("name_data")) {
            // contains is a case-sensitive substring test, so a name_data of "Daido Kusakabe"
            // matches while "kusakabe" does not.
            String spiritName = targetitem.m_41784_().m_128461_("name_data");
            // Check if the item belongs to a Vengeful spirit
            if (spiritName.contains("Gojo") || spiritName.contains("Musashi") ||
                    spiritName.contains("Kusakabe") || spiritName.contains("Mogami") ||
                    spiritName.contains("Suzuki")) {
                // Force CursePower to 5.0
                targetitem.m_41784_().m_128347_("CursePower", 5.0);
            }
        }
    }
}
