/*
 * A void general with the lowest base HP shown, 250.0, which becomes 500.0 in createAttributes. It
 * passes VoidDistortionTechnique.TECHNIQUE_ID to setupMobStats and grants seven permissions,
 * adding overhead and speed attacks to the five the others receive. Its m_6075_ pins
 * CURSED_TECHNIQUE_STARTER in the main hand: after the base armour refill, any main-hand stack
 * whose m_41720_ differs is replaced. The core tasks add AIVelazquezVergil and
 * UseCursedWeaponBehaviour after the teamwork behaviour.
 */
package net.peldania.entity.mob.voidgenerals;

import net.peldania.entity.brain.voidgenerals.AIVelazquezVergil;
import net.peldania.technique.voiddistortion.VoidDistortionTechnique;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class VelazquezVergilEntity extends BaseVoidGeneralEntity {

    public VelazquezVergilEntity(EntityType<? extends VelazquezVergilEntity> type, Level world) {
        super(type, world);
    }

    @Override
    protected String getDefaultTexture() {
        return "velazquez_vergil";
    }
    @Override
    protected void setupAnomalousStats() {
        net.api.MobSystem.setupMobStats(this, 13.0, 250.0, VoidDistortionTechnique.TECHNIQUE_ID);
        net.api.PermissionsAPI.grantCombatType(this);
        net.api.PermissionsAPI.grantBlackFlash(this);
        net.api.PermissionsAPI.grantRunningAttack(this);
        // These two grants are only given to this void general.
        net.api.PermissionsAPI.grantOverheadAttack(this);
        net.api.PermissionsAPI.grantSpeedAttack(this);
        net.api.PermissionsAPI.grantSimpleDomain(this);
        net.api.PermissionsAPI.grantRCT(this, false);
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        return super.getCoreTasks().behaviours(new AIVelazquezVergil<>(), new net.api.ai.behaviour.UseCursedWeaponBehaviour());
    }

    @Override
    public int getStrengthAmplifier() { return 18; }

    @Override
    public double getBaseHP() { return 250.0; }

    @Override
    public int getPrimaryAuraColorHex() { return 0x8A2BE2; }

    @Override
    public int getSecondaryAuraColorHex() { return 0x4B0082; }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (!this.m_9236_().m_5776_()) {
            // A fresh stack is built on every call, even when the slot already holds the item and
            // the stack goes unused.
            net.minecraft.world.item.ItemStack starterStack = new net.minecraft.world.item.ItemStack(net.mcreator.jujutsucraft.init.JujutsucraftModItems.CURSED_TECHNIQUE_STARTER.get());
            // Items are compared by m_41720_ reference, so any different item, including one a
            // player gives it, is overwritten on the next call; TofuMofuEntity instead only fills
            // a slot that reports m_41619_.
            if (this.m_6844_(EquipmentSlot.MAINHAND).m_41720_() != starterStack.m_41720_()) {
                // The stack built above is equipped as is, and m_21409_ with 0.0f follows, as in
                // the base armour refill.
                this.m_8061_(EquipmentSlot.MAINHAND, starterStack);
                this.m_21409_(EquipmentSlot.MAINHAND, 0.0f);
            }
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 250.0 doubled gives 500.0 for f_22276_, the smallest of the shown void generals.
        return createGenericAttributes(250.0);
    }
}
