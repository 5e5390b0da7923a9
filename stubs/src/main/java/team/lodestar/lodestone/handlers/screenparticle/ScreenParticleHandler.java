// Stand-in for Lodestone's ScreenParticleHandler (not served here): around each item drawn in a GUI (its GuiGraphics mixin calls in
// before and after the item), the item's registered screen particle emitters spawn into a holder kept per item, early and late.
package team.lodestar.lodestone.handlers.screenparticle;

import java.util.HashMap;
import java.util.Map;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Pair;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleHolder;

public class ScreenParticleHandler {
    /** The particles spawned around each item, by (late, item) (read back). */
    public static final Map<Pair<Boolean, Item>, ScreenParticleHolder> ITEM_PARTICLES = new HashMap<>();
    private static ItemStack currentItem;
    private static float currentItemX, currentItemY;

    /** Before the item is drawn: its emitters' early particles, at the item's centre on screen. */
    public static void renderItemStackEarly(PoseStack poseStack, ItemStack stack, int x, int y) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_() || stack.m_41619_() || !ParticleEmitterHandler.EMITTERS.containsKey(stack.m_41720_())) return;
        Vector3f at = poseStack.m_85850_().m_252922_().transformPosition(new Vector3f(x + 8, y + 8, 0));
        currentItem = stack;
        currentItemX = at.x;
        currentItemY = at.y;
        spawn(mc, false);
    }

    /** After the item is drawn: the late particles of the item the early call started. */
    public static void renderItemStackLate() {
        if (currentItem == null) return;
        spawn(Minecraft.m_91087_(), true);
        currentItem = null;
    }

    private static void spawn(Minecraft mc, boolean late) {
        ScreenParticleHolder target = ITEM_PARTICLES.computeIfAbsent(Pair.of(late, currentItem.m_41720_()), key -> new ScreenParticleHolder());
        for (ParticleEmitterHandler.ItemParticleSupplier emitter : ParticleEmitterHandler.EMITTERS.get(currentItem.m_41720_())) {
            if (late) emitter.spawnLateParticles(target, mc.f_91073_, mc.m_91296_(), currentItem, currentItemX, currentItemY);
            else emitter.spawnEarlyParticles(target, mc.f_91073_, mc.m_91296_(), currentItem, currentItemX, currentItemY);
        }
    }
}
