/*
 * Vengeful Purple skill mob built on the shared base, with its own AI procedure and heavier
 * attributes than Blue and Red: 200 for f_22276_ and 5.0 for f_22281_, where those entities use 50
 * and 0.0.
 */
package net.telnelor.entity.skill;

import net.telnelor.entity.skillai.AIVengefulPurple;
import net.telnelor.init.AnomaliesModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

/**
 * Entity class for Vengeful Purple skill entity
 */
public class VengefulPurpleEntity extends BaseVengefulSkillEntity {
    public VengefulPurpleEntity(PlayMessages.SpawnEntity packet, Level world) {
        // The packet is unused; the type is always VENGEFUL_PURPLE.
        this(AnomaliesModEntities.VENGEFUL_PURPLE.get(), world);
    }

    public VengefulPurpleEntity(EntityType<? extends VengefulPurpleEntity> type, Level world) {
        super(type, world);
        // Replaces the true that the base constructor put into f_19794_; it has to come after
        // super to take effect.
        this.f_19794_ = false;
    }

    @Override
    public void m_8119_() {
        // Follows the same order as the other Vengeful entities: the parent step, then
        // AIVengefulPurple.execute with the current coordinates, then m_20242_(true) again so the
        // setting ends every call as true.
        super.m_8119_();
        AIVengefulPurple.execute(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), this);
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 200)
                .m_22268_(Attributes.f_22279_, 0)
                .m_22268_(Attributes.f_22280_, 0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22284_, 0)
                .m_22268_(Attributes.f_22277_, 16)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(JujutsucraftModAttributes.SIZE.get(), 1.0);
    }
}
