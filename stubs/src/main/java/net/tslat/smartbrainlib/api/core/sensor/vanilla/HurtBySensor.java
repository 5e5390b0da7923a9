// Stand-in for SmartBrainLib's HurtBySensor (not served here): remembers the living entity that last hurt the owner.
package net.tslat.smartbrainlib.api.core.sensor.vanilla;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.sensor.PredicateSensor;

public class HurtBySensor<E extends LivingEntity> extends PredicateSensor<DamageSource, E> {
    @Override
    public void tick(ServerLevel level, E entity, SmartBrain<?> brain) {
        // Predicate untested here; SmartBrainLib tests the last damage source.
        LivingEntity attacker = entity.m_21188_();
        brain.setMemory(MemoryModuleType.f_26382_, attacker != null && attacker.m_6084_() ? attacker : null);
    }
}
