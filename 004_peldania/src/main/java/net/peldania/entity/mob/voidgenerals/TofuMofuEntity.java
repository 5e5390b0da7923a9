/*
 * A void general with 350.0 base HP whose setupMobStats call ends in the number 32.0 rather than a
 * technique id. On top of the base armour refill, its m_6075_ keeps a knife in the main hand:
 * while the slot reports m_41619_, it looks up "jujutsucraft:knife" in the Forge item registry and
 * equips it. The core tasks add AITofuMofu and UseCursedWeaponBehaviour after the teamwork
 * behaviour.
 */
package net.peldania.entity.mob.voidgenerals;

import net.peldania.entity.brain.voidgenerals.AITofuMofu;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class TofuMofuEntity extends BaseVoidGeneralEntity {

    public TofuMofuEntity(EntityType<? extends TofuMofuEntity> type, Level world) {
        super(type, world);
    }

    @Override
    protected String getDefaultTexture() {
        return "tofu_mofu";
    }
    @Override
    protected void setupAnomalousStats() {
        // The fourth argument is a plain number, unlike the technique ids passed by
        // IchizaneFujiwaraEntity, IrionAlmiEntity and VelazquezVergilEntity.
        net.api.MobSystem.setupMobStats(this, 13.0, 350.0, 32.0);
        net.api.PermissionsAPI.grantCombatType(this);
        net.api.PermissionsAPI.grantBlackFlash(this);
        net.api.PermissionsAPI.grantRunningAttack(this);
        net.api.PermissionsAPI.grantSimpleDomain(this);
        net.api.PermissionsAPI.grantRCT(this, false);
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        return super.getCoreTasks().behaviours(new AITofuMofu<>(), new net.api.ai.behaviour.UseCursedWeaponBehaviour());
    }

    @Override
    public void m_6075_() {
        // The base m_6075_ runs first, so the armour slots are handled before the main hand.
        super.m_6075_();
        // An item already in the main hand is kept; only a stack reporting m_41619_ triggers the
        // lookup.
        if (!this.m_9236_().m_5776_() && this.m_6844_(EquipmentSlot.MAINHAND).m_41619_()) {
            // The lookup repeats on every call while the hand stays in that state.
            var kItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("jujutsucraft:knife"));
            // When the registry returns null nothing is equipped, and the lookup is tried again on
            // the next call.
            if (kItem != null) {
                this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(kItem));
                this.m_21409_(EquipmentSlot.MAINHAND, 0.0f);
            }
        }
    }

    @Override
    public int getStrengthAmplifier() { return 19; }

    @Override
    public double getBaseHP() { return 350.0; }

    @Override
    public int getPrimaryAuraColorHex() { return 0xF5F5DC; }

    @Override
    public int getSecondaryAuraColorHex() { return 0xD2B48C; }

    public static AttributeSupplier.Builder createAttributes() {
        // 350.0 doubled gives 700.0 for f_22276_.
        return createGenericAttributes(350.0);
    }
}
