package net.telnelor.mixin;

import net.telnelor.client.vfx.ItemDropVFX;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-only visual hook for items tagged with "OmegaEpicDrop".
 */
@Mixin(ItemEntity.class)
public class MixinItemEntity {

    @Inject(method = {"tick", "m_8119_"}, at = @At("TAIL"))
    private void anomalies$epicDropTick(CallbackInfo ci) {
        ItemEntity entity = (ItemEntity) (Object) this;

        // Only run on the Client
        if (entity.m_9236_().m_5776_()) {
            // The item stack's tag is checked before it is read, so stacks without a tag are
            // skipped.
            ItemStack stack = entity.m_32055_();

            // Check if it's an Omega Mode item
            if (stack.m_41782_() && stack.m_41783_().m_128471_("OmegaEpicDrop")) {

                // Ensure we only trigger the effect once per entity
                if (!entity.getPersistentData().m_128471_("OmegaDropPlayed")) {

                    // Use DistExecutor to safely run client particle code
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                        // The lambda is nested because DistExecutor takes a supplier of a
                        // Runnable, which keeps the client class from loading on a server.
                        ItemDropVFX.spawnDropBurst(entity);
                    });

                    // Mark as played so it doesn't loop spawn
                    entity.getPersistentData().m_128379_("OmegaDropPlayed", true);
                }
            }
        }
    }
}
