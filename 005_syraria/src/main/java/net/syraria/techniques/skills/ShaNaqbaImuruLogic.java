/*
 * Casts a ray up to 32 blocks from the caster's eyes, takes the nearest living entity that passes
 * a filter, and writes a formatted report on it into the caster's persistent data as strings under
 * the SNI_Name, SNI_Health, SNI_Hands, SNI_Threat and SNI_Action keys. The report covers the
 * target's name and technique, health, held items, a threat score with a grade, and its current
 * action and cooldown. `calculateDivineThreat` supplies the score from health, armor, effects and
 * max cursed energy, capped at 15. On a miss only SNI_Name is blanked. When run on the client
 * side, it also hands off to a client helper for particles.
 */
package net.syraria.techniques.skills;

import net.api.JJCLibraryAPI;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.ForgeRegistries;

public class ShaNaqbaImuruLogic {

    public static void execute(LivingEntity caster) {
        Level level = caster.m_9236_();

        // Long-range scan along the look direction
        Vec3 eye = caster.m_20299_(1.0F);
        Vec3 look = caster.m_20154_();
        // The same range sets both the ray end point and the search box below, so the two must
        // change together or targets near the far end are missed.
        double range = 32.0; 
        Vec3 end = eye.m_82549_(look.m_82490_(range));

        // Scan directly in the crosshair line
        AABB scanBox = caster.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
        // The filter excludes non-living entities, the caster, dead entities, and entity types
        // tagged as not-living or as ranged ammo. Without these checks, flying projectiles in the
        // line of sight could become the target.
        EntityHitResult ehr = ProjectileUtil.m_37304_(level, caster, eye, end, scanBox, e -> {
            if (!(e instanceof LivingEntity) || e == caster || !e.m_6084_())
                return false;
            if (e.m_6095_().m_204039_(TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_,
                    new ResourceLocation("forge:not_living"))))
                return false;
            if (e.m_6095_().m_204039_(TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_,
                    new ResourceLocation("forge:ranged_ammo"))))
                return false;
            if (e.m_6095_().m_204039_(TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_,
                    new ResourceLocation("jujutsucraft:ranged_ammo"))))
                return false;
            if (e.m_6095_().m_204039_(TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_,
                    new ResourceLocation("forge:ranged_ammo_no_move"))))
                return false;
            return true;
        });

        // The hit result is null when no accepted entity lies on the ray, which falls through to
        // the clearing branch.
        if (ehr != null && ehr.m_82443_() instanceof LivingEntity target) {

            // --- SYSTEM SCAN LOGIC ---
            String techName = "None";
            double maxCE = 0;

            // Players are read from the capability. If it is absent, the defaults "None" and 0
            // remain.
            if (target instanceof Player p) {
                var vars = p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
                if (vars != null) {
                    techName = JJCLibraryAPI.getTechniqueName((int) vars.PlayerCurseTechnique);
                    maxCE = vars.PlayerCursePowerMAX;
                }
            } else {
                // Mobs are read from NBT doubles, where a missing key reads as 0. A technique of 0
                // falls back to a mapping by entity type id, and a mapped value of 0 or less keeps
                // "None".
                maxCE = target.getPersistentData().m_128459_("MobCursePowerMAX");
                double ct = target.getPersistentData().m_128459_("MobCurseTechnique");
                if (ct > 0) {
                    techName = JJCLibraryAPI.getTechniqueName((int) ct);
                } else {
                    int mappedCt = JJCLibraryAPI.getTechniqueForMob(ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()));
                    if (mappedCt > 0) {
                        techName = JJCLibraryAPI.getTechniqueName(mappedCt);
                    }
                }
            }

            // Store Data in Caster's Persistent Data
            caster.getPersistentData().m_128359_("SNI_Name", "§6Target: §f" + target.m_5446_().getString() + " §8[§7" + techName + "§8]");
            // Health is truncated to whole numbers, so 19.6 of 20 shows as "19 / 20".
            caster.getPersistentData().m_128359_("SNI_Health", "§6Health: §f" + (int) target.m_21223_() + " / " + (int) target.m_21233_());

            // An empty hand shows "None" rather than a blank item name.
            String mainHand = target.m_21205_().m_41619_() ? "None" : target.m_21205_().m_41786_().getString();
            String offHand = target.m_21206_().m_41619_() ? "None" : target.m_21206_().m_41786_().getString();
            caster.getPersistentData().m_128359_("SNI_Hands", "§6Equipped: §f" + mainHand + " | " + offHand);

            // THREAT CALCULATION
            float threat = calculateDivineThreat(target);
            // The grade comes from the maxCE found above, while the threat score reads cursed
            // energy again on its own.
            String grade = net.api.MobSystem.getGradeNameFromCE(maxCE);
            caster.getPersistentData().m_128359_("SNI_Threat", "§6Threat Level: §f" + String.format("%.1f", threat) + " §8(§7" + grade + "§8)");

            // --- ACTION & COOLDOWN ---
            int maxCooldownTicks = 0;
            if (target.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()))
                maxCooldownTicks = Math.max(maxCooldownTicks, target.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19557_());
            if (target.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get()))
                maxCooldownTicks = Math.max(maxCooldownTicks, target.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get()).m_19557_());
            maxCooldownTicks = Math.max(maxCooldownTicks, (int) target.getPersistentData().m_128459_("COOLDOWN_TICKS"));

            double skill = target.getPersistentData().m_128459_("skill");
            String actionName = "Idle";
            // Skill codes are decoded by position. Values up to 2 are a basic attack. A
            // last-two-digits value of 20 or 21 is a domain action, so 120 maps to Domain
            // Expansion. Any other value uses the part above 100 as the technique id, so 615 gives
            // technique 6 plus " Skill".
            if (skill > 0) {
                if (skill <= 2)
                    actionName = "Basic Attack";
                else if (skill % 100 == 20)
                    actionName = "Domain Expansion";
                else if (skill % 100 == 21)
                    actionName = "Cancel Domain";
                else {
                    int techId = (int) (skill / 100.0);
                    String baseAction = JJCLibraryAPI.getTechniqueName(techId);
                    actionName = baseAction + " Skill";
                }
            } else if (target.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
                actionName = "Domain Expansion (Active)";
            else if (target.m_21023_(JujutsucraftModMobEffects.GUARD.get()))
                actionName = "Guarding";
            else if (target.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get()))
                actionName = "Evading";

            caster.getPersistentData().m_128359_("SNI_Action",
                    "§6Action: §f" + actionName + " §8| §6CD: §f" + String.format("%.1fs", maxCooldownTicks / 20.0f));

        } else {
            // Clear data if no target
            caster.getPersistentData().m_128359_("SNI_Name", "");
        }

        // Particles are spawned only on the client side. DistExecutor keeps the client helper
        // class from being loaded on a dedicated server.
        if (level.m_5776_()) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> net.syraria.client.potion.ShaNaqbaImuruClientHelper.spawnParticles(level, caster));
        }
    }

    /**
     * The score starts at 1, then adds health/100 and armor/5, fixed bonuses for each effect
     * present, and max CE/1000. For example, 40 health, 10 armor, Six Eyes and 2000 CE gives 1 +
     * 0.4 + 2 + 5 + 2 = 10.4.
     */
    private static float calculateDivineThreat(LivingEntity target) {
        float threat = 1.0f;

        // Health & Resistance
        threat += target.m_21223_() / 100.0f;
        threat += target.m_21230_() / 5.0f;

        // Attributes / Traits
        if (target.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get()))
            threat += 5.0f;
        if (target.m_21023_(JujutsucraftModMobEffects.SIX_EYES.get()))
            threat += 5.0f;
        if (target.m_21023_(JujutsucraftModMobEffects.PHYSICAL_GIFTED_EFFECT.get()))
            threat += 3.0f;
        if (target.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
            threat += 4.0f;
        if (target.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()))
            threat += 2.0f;

        // Raw Cursed Energy Output (MaxCE)
        if (target instanceof Player p) {
            float playerThreat = p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY)
                    .map(vars -> (float) (vars.PlayerCursePowerMAX / 1000.0)).orElse(0.0f);
            threat += playerThreat;
        } else if (target.getPersistentData().m_128441_("MobCursePowerMAX")) {
            threat += (float) (target.getPersistentData().m_128459_("MobCursePowerMAX") / 1000.0);
        }

        // Ten Shadows
        if (target.m_6095_().m_204039_(TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_,
                new ResourceLocation("jujutsucraft", "ten_shadows_technique"))))
            threat += 3.0f;

        // The cap keeps the displayed threat at 15.0 or below, whatever the bonuses sum to.
        return Math.min(threat, 15.0f);
    }

}
