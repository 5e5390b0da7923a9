// Stand-in for the technique library's PermissionsAPI (not served here): what an entity may do, kept as "Omega..." flags in its persistent data.
package net.api;

import net.minecraft.world.entity.Entity;

public class PermissionsAPI {
    public static void grantCombatType(Entity entity) { set(entity, "OmegaCombatType"); }

    public static void grantBlackFlash(Entity entity) { set(entity, "OmegaBlackFlash"); }

    public static void grantSoulPerception(Entity entity) { set(entity, "OmegaSoulPerception"); }

    public static void grantDomainAmplification(Entity entity) { set(entity, "OmegaDomainAmplification"); }

    public static void grantFallingBlossom(Entity entity) { set(entity, "OmegaFallingBlossom"); }

    public static void grantJumpingAttack(Entity entity) { set(entity, "OmegaJumpingAttack"); }

    public static void grantOverheadAttack(Entity entity) { set(entity, "OmegaOverheadAttack"); }

    public static void grantRunningAttack(Entity entity) { set(entity, "OmegaRunningAttack"); }

    public static void grantSimpleDomain(Entity entity) { set(entity, "OmegaSimpleDomain"); }

    public static void grantSpeedAttack(Entity entity) { set(entity, "OmegaSpeedAttack"); }

    /** Cursed technique reversal; with output it can also be sent out. */
    public static void grantCRT(Entity entity, boolean output) {
        set(entity, "OmegaCRT");
        if (output) set(entity, "OmegaCRTOutput");
    }

    /** Reverse cursed technique; with output it can also heal others. */
    public static void grantRCT(Entity entity, boolean output) {
        set(entity, "OmegaRCT");
        if (output) set(entity, "OmegaRCTOutput");
    }

    public static boolean isCombatType(Entity entity) { return entity.getPersistentData().m_128471_("OmegaCombatType"); }

    public static boolean canUseBlackFlash(Entity entity) { return entity.getPersistentData().m_128471_("OmegaBlackFlash"); }

    public static boolean canSeeSouls(Entity entity) { return entity.getPersistentData().m_128471_("OmegaSoulPerception"); }

    public static boolean canUseDomainAmplification(Entity entity) { return entity.getPersistentData().m_128471_("OmegaDomainAmplification"); }

    public static boolean canUseFallingBlossom(Entity entity) { return entity.getPersistentData().m_128471_("OmegaFallingBlossom"); }

    public static boolean canUseJumpingAttack(Entity entity) { return entity.getPersistentData().m_128471_("OmegaJumpingAttack"); }

    public static boolean canUseOverheadAttack(Entity entity) { return entity.getPersistentData().m_128471_("OmegaOverheadAttack"); }

    public static boolean canUseRunningAttack(Entity entity) { return entity.getPersistentData().m_128471_("OmegaRunningAttack"); }

    public static boolean canUseSimpleDomain(Entity entity) { return entity.getPersistentData().m_128471_("OmegaSimpleDomain"); }

    public static boolean canUseSpeedAttack(Entity entity) { return entity.getPersistentData().m_128471_("OmegaSpeedAttack"); }

    public static boolean canUseCRT(Entity entity) { return entity.getPersistentData().m_128471_("OmegaCRT"); }

    public static boolean canOutputCRT(Entity entity) { return entity.getPersistentData().m_128471_("OmegaCRTOutput"); }

    public static boolean canUseRCT(Entity entity) { return entity.getPersistentData().m_128471_("OmegaRCT"); }

    public static boolean canOutputRCT(Entity entity) { return entity.getPersistentData().m_128471_("OmegaRCTOutput"); }

    public static boolean cantBarrageAttack(Entity entity) { return entity.getPersistentData().m_128471_("OmegaCantBarrageAttack"); }

    private static void set(Entity entity, String key) { entity.getPersistentData().m_128379_(key, true); }
}
