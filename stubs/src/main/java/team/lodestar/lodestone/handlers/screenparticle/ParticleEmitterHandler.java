// Stand-in for Lodestone's ParticleEmitterHandler (not served here): keeps the screen particle emitters registered per item.
package team.lodestar.lodestone.handlers.screenparticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleHolder;

public class ParticleEmitterHandler {
    public static final Map<Item, List<ItemParticleSupplier>> EMITTERS = new HashMap<>();

    public static void registerItemParticleEmitter(Item item, ItemParticleSupplier emitter) {
        EMITTERS.computeIfAbsent(item, i -> new ArrayList<>()).add(emitter);
    }

    public interface ItemParticleSupplier {
        default void spawnEarlyParticles(ScreenParticleHolder target, Level level, float partialTick, ItemStack stack, float x, float y) {
        }

        default void spawnLateParticles(ScreenParticleHolder target, Level level, float partialTick, ItemStack stack, float x, float y) {
        }
    }
}
