/*
 * Vengeful Red skill mob on the shared base. Its attribute values match VengefulBlueEntity;
 * AIVengefulRed, its AI procedure, receives only the level and the entity rather than coordinates.
 */
package net.telnelor.entity.skill;

import net.telnelor.entity.skillai.AIVengefulRed;
import net.telnelor.init.AnomaliesModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

/**
 * Entity class for Vengeful Red skill entity
 */
public class VengefulRedEntity extends BaseVengefulSkillEntity {
    public VengefulRedEntity(PlayMessages.SpawnEntity packet, Level world) {
        // The spawn packet is unused; the type is fixed to VENGEFUL_RED.
        this(AnomaliesModEntities.VENGEFUL_RED.get(), world);
    }

    public VengefulRedEntity(EntityType<? extends VengefulRedEntity> type, Level world) {
        super(type, world);
    }

    @Override
    public void m_8119_() {
        // The parent step runs first, then the AI, then m_20242_(true), so the setting is back to
        // true at the end of every call.
        super.m_8119_();
        AIVengefulRed.execute(this.m_9236_(), this);
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 50)
                .m_22268_(Attributes.f_22279_, 0)
                .m_22268_(Attributes.f_22280_, 0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22284_, 0)
                .m_22268_(Attributes.f_22277_, 16)
                .m_22268_(Attributes.f_22281_, 0.0)
                .m_22268_(JujutsucraftModAttributes.SIZE.get(), 1.0);
    }
}
