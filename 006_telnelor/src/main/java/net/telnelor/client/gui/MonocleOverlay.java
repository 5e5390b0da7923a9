/*
 * Draws a three-line readout of the targeted living entity's name, grade and energy after the GUI
 * renders, while the local player passes m_6117_ and its m_21211_ item is the monocle. getTarget
 * searches 64 units along the view. Grade and energy come from persistent data or, for players
 * without a stored grade, the jujutsucraft player capability, and getEnergyColorHex colors the
 * energy line.
 */
package net.telnelor.client.gui;

import java.awt.Color;

import net.api.MobSystem;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.init.AnomaliesModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ReturnEnergyColorProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies", value = Dist.CLIENT)
public class MonocleOverlay {

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;
 
        if (player.m_6117_() && player.m_21211_().m_41720_() == AnomaliesModItems.MONOCLE.get()) {
            Entity target = getTarget(player, 64.0);
            if (target instanceof LivingEntity living) {
                GuiGraphics graphics = event.getGuiGraphics();
                Font font = mc.f_91062_;
                
                int screenWidth = mc.m_91268_().m_85445_();
                int screenHeight = mc.m_91268_().m_85446_();
 
                // For screenWidth 480 and screenHeight 270, x is 340 and y is 119; the lines then
                // sit at y, y+12 and y+24.
                int x = screenWidth - 140;
                int y = (screenHeight / 2) - 16;
                
                // These defaults reach the screen when the entity has no stored keys and, if a
                // player, no capability.
                String ceAmount = "???";
                String gradeStr = "Unknown";
                int gradeColor = 0xAAAAAA;
 
                if (living.getPersistentData().m_128441_("MobCursePower")) {
                    // Rounded to a whole number, so 12.6 shows as 13.
                    ceAmount = String.valueOf(Math.round(living.getPersistentData().m_128459_("MobCursePower")));
                }
                
                // A stored grade wins; the capability is read only without one, and then it also
                // replaces any energy taken from MobCursePower.
                if (living.getPersistentData().m_128441_("JujutsuGrade")) {
                    gradeStr = living.getPersistentData().m_128461_("JujutsuGrade");
                    gradeColor = MobSystem.getGradeColor(living.getPersistentData().m_128459_("JujutsuGradeLevel"));
                } else if (living instanceof Player targetPlayer) {
                    // When the capability is absent, orElse yields null and the defaults stay.
                    JujutsucraftModVariables.PlayerVariables vars = targetPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                    if (vars != null) {
                        ceAmount = String.valueOf(Math.round(vars.PlayerCursePower));
                        gradeStr = MobSystem.getGradeName(vars.PlayerLevel);
                        gradeColor = MobSystem.getGradeColor(vars.PlayerLevel);
                    }
                }
 
                int energyColorHex = getEnergyColorHex(living);
                
                graphics.m_280056_(font, "TARGET: " + living.m_5446_().getString(), x, y, 0xFFFFFF, true);
                graphics.m_280056_(font, "GRADE: " + gradeStr, x, y + 12, gradeColor, true);
                graphics.m_280056_(font, "ENERGY: " + ceAmount, x, y + 24, energyColorHex, true);
            }
        }
    }

    /**
     * First match wins: an IAnomalousAura's own color, then the MogamiPossessed flag, then the two
     * mob effects, then the procedure's id. Ids 1 to 5 each map to a fixed color, and any other
     * id, fractions included, falls to 0xAAAAAA.
     */
    public static int getEnergyColorHex(LivingEntity living) {
        if (living instanceof IAnomalousAura aura) {
            return aura.getPrimaryAuraColorHex();
        }

        if (living.getPersistentData().m_128471_("MogamiPossessed")) return 0x800000;
        if (living.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get())) return 0xFFAA00;
        if (living.m_21023_(JujutsucraftModMobEffects.JACKPOT.get())) return 0x55FF55;

        double colorId = ReturnEnergyColorProcedure.execute(living);
        if (colorId == 1.0) return 0x5555FF;
        if (colorId == 2.0) return 0xFFAA00;
        if (colorId == 3.0) return 0xFF55FF;
        if (colorId == 4.0) return 0x55FF55;
        if (colorId == 5.0) return 0xAA00AA;
        
        return 0xAAAAAA;
    }

    public static Color getEnergyColor(LivingEntity target) {
        return new Color(getEnergyColorHex(target));
    }

    /**
     * Searches a segment from the eyes range units along the look vector, within the player's box
     * stretched by that vector and grown by 1 per side, passing range squared as the limit. Only
     * entities with m_5833_ false and m_6087_ true qualify, and null means no hit.
     */
    public static Entity getTarget(Player player, double range) {
        Vec3 eyePos = player.m_20299_(1.0f);
        Vec3 viewVec = player.m_20252_(1.0f);
        Vec3 targetVec = eyePos.m_82520_(viewVec.f_82479_ * range, viewVec.f_82480_ * range, viewVec.f_82481_ * range);
        AABB aabb = player.m_20191_().m_82369_(viewVec.m_82490_(range)).m_82377_(1.0D, 1.0D, 1.0D);
 
        EntityHitResult hitResult = ProjectileUtil.m_37287_(player, eyePos, targetVec, aabb, 
            (e) -> !e.m_5833_() && e.m_6087_(), range * range);
 
        return hitResult != null ? hitResult.m_82443_() : null;
    }
}
