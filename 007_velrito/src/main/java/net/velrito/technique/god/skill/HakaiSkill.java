/*
 * Implements the Hakai skill. On the first tick it selects one target and passes it to
 * HakaiSequence.startErase, and once the tick counter passes 10 it ends the skill. A Mob caster
 * uses its current target. A Player caster ray-casts 16 blocks along its view and falls back to
 * the nearest qualifying entity in the swept box. If no target is found, or the target is already
 * in its breakdown phase, the caster's "skill" value is reset to 0 and the cursed-technique effect
 * is removed.
 */
package net.velrito.technique.god.skill;

import java.util.Comparator;
import java.util.List;

import net.velrito.technique.god.HakaiSequence;
import net.api.CustomSkill;
import net.api.SkillContext;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class HakaiSkill extends CustomSkill {

    public HakaiSkill() {
        super("Hakai", 400.0, false, false);
    }

    @Override
    public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (world.m_5776_()) return;

        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        // The counter is advanced before it is read, so target selection runs only on the call
        // where it reads 1.0.
        ctx.addTick(1.0);

        if (ctx.getTick() == 1.0) {
            Entity target = null;
            if (entity instanceof Mob mob) {
                target = mob.m_5448_();
            } else if (entity instanceof Player player) {
                double range = 16.0;
                Vec3 eyePos = player.m_20299_(1.0f);
                Vec3 viewVec = player.m_20252_(1.0f);
                Vec3 targetVec = eyePos.m_82520_(viewVec.f_82479_ * range, viewVec.f_82480_ * range, viewVec.f_82481_ * range);

                // The box is the player's bounding box stretched 16 blocks along the view vector
                // and grown by 1 on each axis. The fallback search reuses this box, so it can pick
                // entities beside the ray as well as on it.
                AABB aabb = player.m_20191_().m_82369_(viewVec.m_82490_(range)).m_82377_(1.0D, 1.0D, 1.0D);
                // The last argument is the squared reach, 16 × 16 = 256, matching the squared
                // distances the ray-cast compares against.
                EntityHitResult hitResult = ProjectileUtil.m_37287_(player, eyePos, targetVec, aabb, e -> e != player && e.m_6084_(), range * range);

                if (hitResult != null) {
                    target = hitResult.m_82443_();
                }
                // Fall back to the nearest living entity in the swept box
                if (target == null) {
                    // The fallback excludes the caster, entities that fail the predicate, and any
                    // Player for which either of the two player checks holds. Among the rest it
                    // picks the one with the smallest distance to the caster.
                    List<Entity> targets = world.m_6443_(Entity.class, aabb, e -> e != player && e.m_6084_() && !(e instanceof Player p && (p.m_7500_() || p.m_5833_())));
                    target = targets.stream().min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
                }
            }
            if (target != null) {
                // IsGettingErased is true only during the breakdown phase (ticks 48 to 87). A
                // target in the chant or after-image phase gets past this check, but startErase
                // then returns immediately because the target is already frozen.
                if (target.getPersistentData().m_128471_("IsGettingErased")) {
                    entity.getPersistentData().m_128347_("skill", 0.0);
                    if (entity instanceof LivingEntity le) le.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                    return;
                }

                HakaiSequence.startErase(target, entity);
            } else {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237113_("\u00a7cNo valid target in range for Hakai."), true);
                }
                entity.getPersistentData().m_128347_("skill", 0.0);
                if (entity instanceof LivingEntity le) le.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            }
        }

        if (ctx.getTick() > 10.0)
            ctx.finishSkill();
    }
}
