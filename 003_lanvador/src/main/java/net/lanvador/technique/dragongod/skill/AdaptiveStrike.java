package net.lanvador.technique.dragongod.skill;

import java.util.Comparator;
import java.util.List;

import net.api.SkillContext;
import net.lanvador.network.DragonClawStrikeVFXPacket;
import net.lanvador.network.LanvaDorNetwork;
import net.lanvador.network.LongswordOfLightVFXPacket;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Skill slot 4: a dash along the look up to 16 blocks that stops in front of the first enemy on the
 * way (or at a wall), then a strike. With a sword in the main hand it is the Longsword of Light, a
 * wide slash at the dash end; otherwise the Dragon Claw Strike, a heavy impale of the enemy reached.
 */
public class AdaptiveStrike {

    /**
     * Longest dash in blocks, measured along the look from the chest.
     */
    private static final double DASH_RANGE = 16.0;

    /**
     * Decides which strike runs and which name the skill shows. Only the main hand counts.
     */
    public static boolean isSword(Entity entity) {
        return entity instanceof LivingEntity living && living.m_21205_().m_41720_() instanceof SwordItem;
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        // Only the server moves the caster and deals damage. On the client nothing happens.
        if (world.m_5776_()) return;

        Vec3 look = entity.m_20154_();
        // Rays and hit tests run at 60% of the caster's height, so knee-high blocks do not stop
        // the dash. For example, a height of 1.8 gives an offset of 1.08.
        Vec3 chestOffset = new Vec3(0, entity.m_20206_() * 0.6, 0);
        Vec3 start = entity.m_20182_();
        // The ray runs from the chest, and the offset is taken off again, so reach is a feet
        // position.
        Vec3 reach = reachEnd(world, entity, start.m_82549_(chestOffset), look, DASH_RANGE).m_82546_(chestOffset);
        // The ray stops on the wall's face: the caster steps back along its way until its box there is clear of the wall.
        while (world instanceof Level level && reach.m_82546_(start).m_82526_(look) > 0 && !level.m_45756_(entity,
                entity.m_20191_().m_82386_(reach.f_82479_ - start.f_82479_, reach.f_82480_ - start.f_82480_, reach.f_82481_ - start.f_82481_)))
            reach = reach.m_82546_(look.m_82490_(0.05));
        // The search only runs up to where the way is blocked, so an enemy behind a wall is never
        // chosen.
        LivingEntity target = firstTarget(world, entity, start.m_82549_(chestOffset), reach.m_82549_(chestOffset), 0.8);
        // Stops about one block short of the enemy, or where the way was blocked.
        Vec3 end = target != null ? target.m_20182_().m_82546_(look.m_82490_(1.2)) : reach;
        // If the enemy stands within 1.2 blocks, or the caster is already against the wall, the
        // end would lie behind the start. The caster then stays where it is instead of moving
        // backward.
        if (end.m_82546_(start).m_82526_(look) < 0) end = start;

        entity.m_6021_(end.f_82479_, end.f_82480_, end.f_82481_);
        // Motion is zeroed so the caster does not carry on past the end point.
        entity.m_20256_(Vec3.f_82478_);
        entity.f_19864_ = true;

        // Every VFX packet goes to all players tracking the caster and to the caster itself.
        PacketDistributor.PacketTarget near = PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity);
        if (isSword(entity)) {
            // Longsword of Light: everything the caster may attack within 3.5 blocks of the slash takes 20.
            Vec3 slash = end.m_82549_(chestOffset).m_82549_(look.m_82490_(1.5));
            // RangeAttackProcedure reads Damage and Range from the caster's data. Both keys stay
            // there after the attack.
            entity.getPersistentData().m_128347_("Damage", 20.0);
            entity.getPersistentData().m_128347_("Range", 3.5);
            RangeAttackProcedure.execute(world, slash.f_82479_, slash.f_82480_, slash.f_82481_, entity);
            LanvaDorNetwork.PACKET_HANDLER.send(near, new LongswordOfLightVFXPacket(LongswordOfLightVFXPacket.TYPE_DASH,
                    entity.m_19879_(), List.of(start.m_82549_(chestOffset), end.m_82549_(chestOffset)), 1.0F));
            LanvaDorNetwork.PACKET_HANDLER.send(near, new LongswordOfLightVFXPacket(LongswordOfLightVFXPacket.TYPE_SLASH,
                    entity.m_19879_(), slash, look, 3.5F));
        } else {
            // Dragon Claw Strike: the enemy reached alone takes 28 through the chest.
            LanvaDorNetwork.PACKET_HANDLER.send(near, new DragonClawStrikeVFXPacket(DragonClawStrikeVFXPacket.TYPE_DASH,
                    entity.m_19879_(), start.m_82549_(chestOffset), end.m_82549_(chestOffset), 1.0F));
            // With no enemy reached, or a caster that is not living, the claw is only a dash.
            if (target != null && entity instanceof LivingEntity living) {
                target.m_6469_(living.m_269291_().m_269333_(living), 28.0F);
                Vec3 targetChest = target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0);
                LanvaDorNetwork.PACKET_HANDLER.send(near, new DragonClawStrikeVFXPacket(DragonClawStrikeVFXPacket.TYPE_IMPALE,
                        entity.m_19879_(), target.m_19879_(), targetChest, look, 1.0F));
            }
        }
        // The skill ends after either strike, even when nothing was hit.
        ctx.finishSkill();
    }

    /** Where a ray from the point along the direction stops: the first block on the way, or the full range. */
    static Vec3 reachEnd(LevelAccessor world, Entity entity, Vec3 from, Vec3 dir, double range) {
        Vec3 to = from.m_82549_(dir.m_82490_(range));
        // A LevelAccessor that is not a Level cannot be ray-traced, so the full range is used.
        if (!(world instanceof Level level)) return to;
        // Fluids never stop the ray. On a miss, the location is the far end of the segment.
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity)).m_82450_();
    }

    /** The nearest living entity the caster may attack whose box, grown by the margin, the segment passes through; or null. */
    static LivingEntity firstTarget(LevelAccessor world, Entity entity, Vec3 from, Vec3 to, double margin) {
        // The search box is grown by one more than the margin, so entities whose box only pokes
        // into the segment's box are still gathered. Each candidate must be attackable and have
        // its margin-grown box crossed by the segment. The one nearest the start wins.
        return world.m_6443_(LivingEntity.class, new AABB(from, to).m_82400_(margin + 1.0),
                        e -> LogicAttackProcedure.execute(world, entity, e) && e.m_20191_().m_82400_(margin).m_82371_(from, to).isPresent())
                .stream().min(Comparator.comparingDouble(e -> e.m_20182_().m_82557_(from))).orElse(null);
    }
}
