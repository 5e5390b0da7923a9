/*
 * A void general that passes 13.0, 400.0 and SovereignMirrorTechnique.TECHNIQUE_ID to
 * MobSystem.setupMobStats and grants five permissions, with RCT granted with false. Its core tasks
 * append AIIchizaneFujiwara and UseCursedWeaponBehaviour after the base teamwork behaviour. It
 * keeps the base equipment refill unchanged, and its 400.0 base HP becomes 800.0 through
 * createAttributes.
 */
package net.peldania.entity.mob.voidgenerals;

import net.peldania.entity.brain.voidgenerals.AIIchizaneFujiwara;
import net.peldania.technique.sovereignmirror.SovereignMirrorTechnique;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class IchizaneFujiwaraEntity extends BaseVoidGeneralEntity {

    public IchizaneFujiwaraEntity(EntityType<? extends IchizaneFujiwaraEntity> type, Level world) {
        super(type, world);
    }

    @Override
    protected String getDefaultTexture() {
        return "ichizane_fujiwara";
    }
    @Override
    protected void setupAnomalousStats() {
        // Ends with a technique id, whereas SueLeitorisEntity passes only three arguments and
        // TofuMofuEntity passes a number instead.
        net.api.MobSystem.setupMobStats(this, 13.0, 400.0, SovereignMirrorTechnique.TECHNIQUE_ID);
        net.api.PermissionsAPI.grantCombatType(this);
        net.api.PermissionsAPI.grantRunningAttack(this);
        net.api.PermissionsAPI.grantBlackFlash(this);
        net.api.PermissionsAPI.grantSimpleDomain(this);
        net.api.PermissionsAPI.grantRCT(this, false);
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        return super.getCoreTasks().behaviours(new AIIchizaneFujiwara<>(), new net.api.ai.behaviour.UseCursedWeaponBehaviour());
    }

    @Override
    public int getStrengthAmplifier() { return 21; }

    @Override
    public double getBaseHP() { return 400.0; }

    @Override
    public int getPrimaryAuraColorHex() { return 0x990000; }

    @Override
    public int getSecondaryAuraColorHex() { return 0x4A0000; }

    public static AttributeSupplier.Builder createAttributes() {
        // createGenericAttributes doubles 400.0, so f_22276_ is set to 800.0.
        return createGenericAttributes(400.0);
    }
}
