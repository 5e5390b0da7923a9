/*
 * Defines a mob type built on BaseEntity that carries a cyan two-tone anomalous aura and adds the
 * AIKaihoShinka behaviour on top of the inherited core tasks. The constructor sets an inherited
 * field, setupEntityStats passes stat values to MobSystem and grants techniques through
 * PermissionsAPI, and the static createAttributes builder supplies this type's base attribute
 * values.
 */
package net.velrito.entity.mob;

import net.velrito.entity.BaseEntity;
import net.velrito.entity.brain.AIKaihoShinka;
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

public class KaihoShinkaEntity extends BaseEntity implements IAnomalousAura {
    public KaihoShinkaEntity(EntityType<? extends KaihoShinkaEntity> type, Level world) {
        super(type, world);
        // Set to 150 here, while KoseiShinkaEntity uses 180 for the same field.
        this.f_21364_ = 150;
    }

    @Override
    protected String getDefaultTexture() { return "kaiho_shinka"; }

    @Override
    protected void setupEntityStats() {
        // Passes the same pair of numbers as KoseiShinkaEntity, so the two mobs differ only
        // through attributes and granted techniques.
        MobSystem.setupMobStats(this, 30.0, 1000.0);
        // Techniques
        PermissionsAPI.grantCombatType(this);
        PermissionsAPI.grantRunningAttack(this);
        PermissionsAPI.grantSoulPerception(this);
        PermissionsAPI.grantBlackFlash(this);
        PermissionsAPI.grantSimpleDomain(this);
        PermissionsAPI.grantDomainAmplification(this);
        // Unlike KoseiShinkaEntity, this mob gets soul perception and no falling blossom; the
        // false flag is passed through to grantRCT as given.
        PermissionsAPI.grantRCT(this, false);
    }

    @Override
    public int getPrimaryAuraColorHex() {
        // Aura colours are packed 0xRRGGBB integers with no alpha byte.
        return 0x55FFFF;
    }

    @Override
    public int getSecondaryAuraColorHex() {
        return 0x00AAAA;
    }

    @Override
    public BrainActivityGroup<? extends BaseEntity> getCoreTasks() {
        // Appends to the group that super builds, so the parent's core behaviours keep running
        // alongside AIKaihoShinka.
        return super.getCoreTasks().behaviours(new AIKaihoShinka<>());
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the plain Mob builder and sets each base value in turn; gravity comes from
        // the Forge attribute and the step-height addition is zeroed.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 900.0)
                .m_22268_(Attributes.f_22278_, 0.8)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22284_, 35.0)
                .m_22268_(Attributes.f_22285_, 25.0)
                .m_22268_(Attributes.f_22277_, 256.0)
                .m_22268_(ForgeMod.ENTITY_GRAVITY.get(), 0.08)
                .m_22268_(ForgeMod.STEP_HEIGHT_ADDITION.get(), 0.0);
    }
}
