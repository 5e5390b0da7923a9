/*
 * A void general whose stats come from MobSystem.setupMobStats with 13.0, 300.0 and
 * AlmiTechnique.TECHNIQUE_ID, plus the same five permission grants as IchizaneFujiwaraEntity,
 * though called in a different order. Its core tasks add AIIrionAlmi and UseCursedWeaponBehaviour
 * after the base teamwork behaviour. The base HP of 300.0 becomes 600.0 in the attribute set, and
 * the inherited m_6075_ armour refill is left as it is.
 */
package net.peldania.entity.mob.voidgenerals;

import net.peldania.entity.brain.voidgenerals.AIIrionAlmi;
import net.peldania.technique.almi.AlmiTechnique;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class IrionAlmiEntity extends BaseVoidGeneralEntity {

    public IrionAlmiEntity(EntityType<? extends IrionAlmiEntity> type, Level world) {
        super(type, world);
    }

    @Override
    protected String getDefaultTexture() {
        return "irion_almi";
    }
    @Override
    protected void setupAnomalousStats() {
        // 300.0 matches getBaseHP and the argument to createGenericAttributes below.
        net.api.MobSystem.setupMobStats(this, 13.0, 300.0, AlmiTechnique.TECHNIQUE_ID);
        net.api.PermissionsAPI.grantCombatType(this);
        net.api.PermissionsAPI.grantBlackFlash(this);
        net.api.PermissionsAPI.grantRunningAttack(this);
        net.api.PermissionsAPI.grantSimpleDomain(this);
        net.api.PermissionsAPI.grantRCT(this, false);
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        return super.getCoreTasks().behaviours(new AIIrionAlmi<>(), new net.api.ai.behaviour.UseCursedWeaponBehaviour());
    }

    /**
     * The lowest amplifier among the shown void generals.
     */
    @Override
    public int getStrengthAmplifier() { return 17; }

    @Override
    public double getBaseHP() { return 300.0; }

    @Override
    public int getPrimaryAuraColorHex() { return 0xD3D3D3; }

    @Override
    public int getSecondaryAuraColorHex() { return 0x808080; }

    public static AttributeSupplier.Builder createAttributes() {
        // Doubled by createGenericAttributes, giving 600.0 for f_22276_.
        return createGenericAttributes(300.0);
    }
}
