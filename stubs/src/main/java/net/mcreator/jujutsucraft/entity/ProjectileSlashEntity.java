// Stand-in for JujutsuCraft's ProjectileSlashEntity (not served here): its flying slash, with the mode the parts read.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class ProjectileSlashEntity extends PathfinderMob {
    public static final EntityDataAccessor<Integer> DATA_mode = SynchedEntityData.m_135353_(ProjectileSlashEntity.class, EntityDataSerializers.f_135028_);

    public ProjectileSlashEntity(EntityType<? extends ProjectileSlashEntity> type, Level world) { super(type, world); }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_mode, 0);
    }
}
