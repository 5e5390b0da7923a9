/*
 * Vengeful Blue skill mob: it reuses the base-class behavior and adds its own per-update AI step
 * and the attribute set used for its registration.
 */
package net.telnelor.entity.skill;

import net.telnelor.entity.skillai.AIVengefulBlue;
import net.telnelor.init.AnomaliesModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

/**
 * Entity class for Vengeful Blue skill entity
 */
public class VengefulBlueEntity extends BaseVengefulSkillEntity {
    /**
     * The spawn packet is ignored; the type always comes from AnomaliesModEntities.VENGEFUL_BLUE.
     */
    public VengefulBlueEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(AnomaliesModEntities.VENGEFUL_BLUE.get(), world);
    }

    public VengefulBlueEntity(EntityType<? extends VengefulBlueEntity> type, Level world) {
        super(type, world);
    }

    @Override
    public void m_8119_() {
        // The parent step runs first. Then AIVengefulBlue.execute receives the level and the
        // m_20185_, m_20186_ and m_20189_ coordinates. m_20242_(true) is applied again afterwards,
        // so any change the AI step makes to that setting lasts only until the end of this call.
        super.m_8119_();
        AIVengefulBlue.execute(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), this);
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
