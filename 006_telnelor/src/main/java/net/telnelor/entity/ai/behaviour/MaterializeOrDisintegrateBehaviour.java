/*
 * Holds a mob in place for as long as it reports that it is materializing or disintegrating. The
 * same test decides both whether the behaviour applies and whether it keeps running. Start and
 * every tick reapply the lock, which zeroes horizontal velocity, clears two target references and
 * wipes three brain memories.
 */
package net.telnelor.entity.ai.behaviour;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.telnelor.api.IDisintegratingEntity;
import net.telnelor.api.IMaterializingEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

/**
 * AI Behaviour that forces a mob to stand still and do nothing while
 * it is either materializing or disintegrating.
 */
public class MaterializeOrDisintegrateBehaviour<E extends Mob> extends ExtendedBehaviour<E> {

    /**
     * With no timeout the behaviour has no fixed length and ends only when shouldKeepRunning
     * returns false.
     */
    public MaterializeOrDisintegrateBehaviour() {
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        // An entity implementing neither interface gets false from both checks, so it never passes
        // this test.
        boolean isMat = entity instanceof IMaterializingEntity mat && mat.isMaterializing();
        boolean isDis = entity instanceof IDisintegratingEntity dis && dis.isDisintegrating();
        return isMat || isDis;
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        // Reuses the start test, so the lock lasts exactly while either flag stays set; the cast
        // assumes the entity sits in a ServerLevel.
        return m_6114_((ServerLevel) entity.m_9236_(), entity);
    }

    @Override
    protected void start(E entity) {
        lockEntity(entity);
    }

    @Override
    protected void tick(E entity) {
        // The lock is repeated every tick rather than only at start, so velocity or targets set
        // since the last tick are cleared again.
        lockEntity(entity);
    }

    private void lockEntity(E entity) {
        // Stop all movement
        entity.m_21573_().m_26573_();

        // Clear targets
        if (entity.m_5448_() != null) {
            entity.m_6710_(null);
        }
        if (entity.m_21188_() != null) {
            entity.m_6703_(null);
        }

        // X and Z become zero while the current Y component passes through unchanged.
        entity.m_20334_(0, entity.m_20184_().f_82480_, 0); // Keep gravity if needed, but halt X/Z movement

        // Clear Brain memories
        BrainUtils.clearMemory(entity, MemoryModuleType.f_26372_);
        BrainUtils.clearMemory(entity, MemoryModuleType.f_26370_);
        BrainUtils.clearMemory(entity, MemoryModuleType.f_26371_);
    }
}
