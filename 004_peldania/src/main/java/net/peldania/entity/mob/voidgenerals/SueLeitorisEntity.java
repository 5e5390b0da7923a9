/*
 * A void general that calls MobSystem.setupMobStats with just 13.0 and 350.0, without a technique
 * id. It grants combat type, Black Flash, running attack, simple domain and RCT with false, and
 * appends AISueLeitoris and UseCursedWeaponBehaviour to the inherited core tasks. With 350.0 base
 * HP, createAttributes yields 700.0 for f_22276_.
 */
package net.peldania.entity.mob.voidgenerals;

import net.peldania.entity.brain.voidgenerals.AISueLeitoris;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class SueLeitorisEntity extends BaseVoidGeneralEntity {

    public SueLeitorisEntity(EntityType<? extends SueLeitorisEntity> type, Level world) {
        super(type, world);
    }

    @Override
    protected String getDefaultTexture() {
        return "sue_leitoris";
    }
    @Override
    protected void setupAnomalousStats() {
        // The only shown void general whose setupMobStats call has three arguments.
        net.api.MobSystem.setupMobStats(this, 13.0, 350.0);
        net.api.PermissionsAPI.grantCombatType(this);
        net.api.PermissionsAPI.grantBlackFlash(this);
        net.api.PermissionsAPI.grantRunningAttack(this);
        net.api.PermissionsAPI.grantSimpleDomain(this);
        net.api.PermissionsAPI.grantRCT(this, false);
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        return super.getCoreTasks().behaviours(new AISueLeitoris<>(), new net.api.ai.behaviour.UseCursedWeaponBehaviour());
    }

    @Override
    public int getStrengthAmplifier() { return 20; }

    @Override
    public double getBaseHP() { return 350.0; }

    @Override
    public int getPrimaryAuraColorHex() { return 0xFFD700; }

    @Override
    public int getSecondaryAuraColorHex() { return 0xB8860B; }

    public static AttributeSupplier.Builder createAttributes() {
        // Same 350.0 as TofuMofuEntity, giving 700.0 after doubling.
        return createGenericAttributes(350.0);
    }
}
