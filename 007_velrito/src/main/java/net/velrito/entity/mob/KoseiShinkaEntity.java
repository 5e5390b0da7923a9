/*
 * Defines a mob type built on BaseEntity with an orange and violet anomalous aura that adds
 * AIKoseiShinka to the inherited core tasks. The constructor sets an inherited field,
 * setupEntityStats registers stats with MobSystem and grants a technique set through
 * PermissionsAPI, and createAttributes provides the base values for this type.
 */
package net.velrito.entity.mob;

import net.velrito.entity.BaseEntity;
import net.velrito.entity.brain.AIKoseiShinka;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.telnelor.api.IAnomalousAura;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class KoseiShinkaEntity extends BaseEntity implements IAnomalousAura {
    public KoseiShinkaEntity(EntityType<? extends KoseiShinkaEntity> type, Level world) {
        super(type, world);
        // Set to 180, higher than the 150 that KaihoShinkaEntity uses.
        this.f_21364_ = 180;
    }

    @Override
    protected String getDefaultTexture() { return "kosei_shinka"; }

    @Override
    protected void setupEntityStats() {
        // Uses the same two stat numbers as KaihoShinkaEntity.
        MobSystem.setupMobStats(this, 30.0, 1000.0);
        // Techniques
        PermissionsAPI.grantCombatType(this);
        PermissionsAPI.grantRunningAttack(this);
        PermissionsAPI.grantBlackFlash(this);
        PermissionsAPI.grantSimpleDomain(this);
        // This mob gains falling blossom in place of the soul perception granted to
        // KaihoShinkaEntity.
        PermissionsAPI.grantFallingBlossom(this);
        PermissionsAPI.grantDomainAmplification(this);
        // The false argument is forwarded unchanged to grantRCT.
        PermissionsAPI.grantRCT(this, false);
    }

    @Override
    public int getPrimaryAuraColorHex() {
        return 0xFFAA00;
    }

    @Override
    public int getSecondaryAuraColorHex() {
        // The secondary colour is a violet 0xRRGGBB value, not a darker shade of the primary as in
        // KaihoShinkaEntity.
        return 0xD264FF;
    }

    @Override
    public BrainActivityGroup<? extends BaseEntity> getCoreTasks() {
        // Extends the parent group rather than replacing it, so removing the super call would drop
        // the inherited behaviours.
        return super.getCoreTasks().behaviours(new AIKoseiShinka<>());
    }

    public static AttributeSupplier.Builder createAttributes() {
        // These values sit below KaihoShinkaEntity on most attributes, with higher knockback-style
        // resistance at 0.9.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 900.0)
                .m_22268_(Attributes.f_22278_, 0.9)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 7.0)
                .m_22268_(Attributes.f_22284_, 30.0)
                .m_22268_(Attributes.f_22285_, 20.0)
                .m_22268_(Attributes.f_22277_, 200.0)
                .m_22268_(ForgeMod.ENTITY_GRAVITY.get(), 0.08)
                .m_22268_(ForgeMod.STEP_HEIGHT_ADDITION.get(), 0.0);
    }
}
