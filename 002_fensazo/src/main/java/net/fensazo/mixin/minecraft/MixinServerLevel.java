package net.fensazo.mixin.minecraft;

import java.util.function.Supplier;

import net.fensazo.access.IBoatAccess;
import net.fensazo.access.IEntityInvoker;
import net.fensazo.access.IEntityTimeStopData;
import net.fensazo.access.IFishingRodAccess;
import net.fensazo.access.IItemEntityAccess;
import net.fensazo.access.IProjectileTimeStopAccess;
import net.fensazo.entity.TimeMovingProjectile;
import net.fensazo.util.MahoragaTimeStopAdaptation;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.WritableLevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class MixinServerLevel extends Level {

    @Shadow protected abstract void m_8662_(Entity vehicle, Entity passenger);

    protected MixinServerLevel(WritableLevelData pLevelData, ResourceKey<Level> pDimension, RegistryAccess pRegistryAccess, Holder<DimensionType> pDimensionTypeRegistration, Supplier<ProfilerFiller> pProfiler, boolean pIsClientSide, boolean pIsDebug, long pBiomeZoomSeed, int pMaxChainedNeighborUpdates) {
        super(pLevelData, pDimension, pRegistryAccess, pDimensionTypeRegistration, pProfiler, pIsClientSide, pIsDebug, pBiomeZoomSeed, pMaxChainedNeighborUpdates);
    }

    @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
    private void omega$tickEntity(Entity entity, CallbackInfo ci) {
        // When m_213877_ reports true, the hook returns without cancelling, so the vanilla
        // tickNonPassenger runs unchanged.
        if (entity.m_213877_()) return;
        if (this instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(entity) && !handler.canEntityMoveInTimeStop(entity)) {
                
                // MAHORAGA ADAPTATION TRACKING
                if (MahoragaTimeStopAdaptation.isMahoraga(entity)) {
                    // The counter lives in the entity's persistent data and grows by 1.0 per
                    // frozen server tick; the else branch below reads it and resets it.
                    double ticks = entity.getPersistentData().m_128459_("anomalies_time:frozen_ticks");
                    entity.getPersistentData().m_128347_("anomalies_time:frozen_ticks", ticks + 1.0);
                }

                if (entity instanceof ItemEntity itemEntity){
                    ((IItemEntityAccess) itemEntity).omega$tickPickupDelay();
                }else if (entity instanceof FishingHook fish) {
                    ((IFishingRodAccess) fish).roundabout$UpdateRodInTS();
                } else if (entity instanceof Boat boat) {
                    ((IBoatAccess) boat).roundabout$TickLerp();
                }

                // Projectiles flagged at setOwner keep moving through TimeMovingProjectile.tick;
                // the early cancel and return skip the countdowns and the passenger loop, so
                // riders of such a projectile get no tick this round.
                if (entity instanceof Projectile && entity instanceof IProjectileTimeStopAccess projectile && projectile.omega$isTimeStopCreated()) {
                    TimeMovingProjectile.tick(entity);
                    if (entity instanceof IEntityInvoker invoker) {
                        invoker.omega$checkInsideBlocks();
                    }
                    ci.cancel();
                    return;
                }

                // f_19802_ and f_20916_ count down to zero and never below, so they keep draining
                // while the rest of the entity is held.
                if (entity instanceof LivingEntity livingEntity) {
                    if (livingEntity.f_19802_ > 0) {
                        livingEntity.f_19802_--;
                    }
                    if (livingEntity.f_20916_ > 0) {
                        livingEntity.f_20916_--;
                    }
                }
                // Riders are still handed to the passenger hook, which freezes only those that
                // are frozen themselves.
                for (Entity passenger : entity.m_20197_()) this.m_8662_(entity, passenger);
                ci.cancel();
            } else {
                // MAHORAGA TIME RESUME: Convert frozen ticks to adaptation
                if (MahoragaTimeStopAdaptation.isMahoraga(entity)) {
                    double ticks = entity.getPersistentData().m_128459_("anomalies_time:frozen_ticks");
                    // This branch runs on every unfrozen tick, so ticks above 0 means frozen time
                    // has built up since the last conversion.
                    if (ticks > 0) {
                        // Reset ticks
                        entity.getPersistentData().m_128347_("anomalies_time:frozen_ticks", 0.0);
                        
                        // Adaptation is a gradual process. Each tick spent frozen adds adaptation progress.
                        double currentProgress = MahoragaTimeStopAdaptation.getAdaptationProgress(entity);
                        if (currentProgress < 100.0) {
                             // Worked example: 200 frozen ticks give 200 × 0.15 = 30; from a
                             // progress of 80 that makes 110, clamped to 100. While the stored
                             // progress stays at 100 or more, later conversions skip this block,
                             // sound included.
                             double increment = ticks * 0.15;
                             double newProgress = Math.min(100.0, currentProgress + increment);
                             MahoragaTimeStopAdaptation.setAdaptationProgress(entity, newProgress);
                             
                             // Sound feedback that adaptation was gained
                             entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:gacon")), SoundSource.NEUTRAL, 1.0f, 1.0f);
                             
                             // Only a Player receives the completion line; other Mahoraga entities
                             // get just the sound.
                             if (newProgress >= 100.0 && entity instanceof Player player) {
                                 player.m_5661_(Component.m_237113_("§5[Mahoraga] §fAdaptation to stopped time is complete."), false);
                             }
                        }
                    }
                }

                if (entity instanceof IEntityTimeStopData omegaEntityData){
                    Vec3 buildup = omegaEntityData.omega$getDeltaBuildupTS();
                    // A null buildup returns here; since this is the last step, nothing else is
                    // skipped.
                    if (buildup == null) return;
                    if (!buildup.equals(Vec3.f_82478_)){
                        double length = buildup.m_82556_();
                        // The threshold is 2.2 squared; if m_82556_ returns 9, then 9 > 4.84 and
                        // the buildup goes through m_82541_ and m_82490_(2.2), otherwise it is
                        // used as is.
                        if (length > 2.2*2.2){
                            buildup = buildup.m_82541_().m_82490_(2.2);
                        }
                        entity.m_20256_(buildup);
                        // The flag is set along with the new velocity, and the buildup is then
                        // reset to zero so it is applied only once.
                        entity.f_19864_ = true;
                        omegaEntityData.omega$setDeltaBuildupTS(Vec3.f_82478_);
                    }
                }

            }
        }
    }

    /**
     * Called for each rider, including those handed over by the frozen-entity loop above; only the
     * rider's own state counts, so a frozen vehicle does not hold an unfrozen rider. Cancelling
     * skips the whole target method for that rider.
     */
    @Inject(method = "tickPassenger", at = @At("HEAD"), cancellable = true)
    private void omega$tickPassenger(Entity entity, Entity entity2, CallbackInfo ci) {
        if (this instanceof TimeStopHandler timeStopHandlerServer) {
                if (timeStopHandlerServer.isTimeStopped(entity2) && !timeStopHandlerServer.canEntityMoveInTimeStop(entity2)) {
                    if (entity2 instanceof LivingEntity livingEntity) {
                        if (livingEntity.f_19802_ > 0) {
                            livingEntity.f_19802_--;
                        }
                        if (livingEntity.f_20916_ > 0) {
                            livingEntity.f_20916_--;
                        }
                    }
                    ci.cancel();
                }
            }
    }


    @Inject(method = "tickFluid", at = @At("HEAD"), cancellable = true)
    private void omega$tickFluid(BlockPos blockPos, Fluid fluid, CallbackInfo ci) {
        // Fluid ticks at a stopped position are cancelled outright, with no reschedule, unlike
        // tickBlock below.
        if (this instanceof TimeStopHandler timeStopHandlerServer && timeStopHandlerServer.isTimeStopped(blockPos)) {
            ci.cancel();
        }
    }

    @Inject(method = "tickBlock", at = @At("HEAD"), cancellable = true)
    private void omega$tickBlock(BlockPos blockPos, Block block, CallbackInfo ci) {
        // Only the position decides whether the stop applies; the block type then picks the three
        // exemptions below.
        if (this instanceof TimeStopHandler timeStopHandlerServer && timeStopHandlerServer.isTimeStopped(blockPos)) {

            // these blocks keep ticking normally
            if (block == Blocks.f_50272_) return;
            if (block == Blocks.f_50448_ ) return;
            if (block == Blocks.f_50447_) return;

            // just tell it to try ticking the block again next tick
            this.m_186460_(blockPos, block, 1);
            // Scheduling with delay 1 and then cancelling means the block tick is retried on each
            // server tick until its position leaves stopped time.
            ci.cancel();
        }
    }
}
