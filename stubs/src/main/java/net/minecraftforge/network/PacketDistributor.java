// Stand-in for Forge's PacketDistributor (not served here): which players a message to clients goes to.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((target, p) -> p == target);
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((tp, p) -> p != tp.excluded
            && p.m_9236_().m_46472_().equals(tp.dim)
            && sq(p.m_20185_() - tp.x) + sq(p.m_20186_() - tp.y) + sq(p.m_20189_() - tp.z) < tp.r2);
    /**
     * Forge reaches only players whose chunk map tracks the entity within its tracking range, but
     * here any player in the entity's level counts.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((e, p) -> p != e && tracks(p, e));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((e, p) -> p == e || tracks(p, e));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((v, p) -> true);

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) { this.reaches = reaches; }

    private static double sq(double d) { return d * d; }

    /** A client tracks the entities of its own level. */
    private static boolean tracks(ServerPlayer p, Entity e) { return p.m_9236_() == e.m_9236_(); }

    public PacketTarget with(Supplier<T> input) {
        T value = input.get();
        return new PacketTarget(p -> reaches.test(value, p));
    }

    public PacketTarget noArg() { return new PacketTarget(p -> reaches.test(null, p)); }

    public static class PacketTarget {
        private final Predicate<ServerPlayer> reaches;

        PacketTarget(Predicate<ServerPlayer> reaches) { this.reaches = reaches; }
        public boolean reaches(ServerPlayer player) { return reaches.test(player); }
    }

    public static final class TargetPoint {
        private final ServerPlayer excluded;
        private final double x, y, z, r2;
        private final ResourceKey<Level> dim;

        public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.excluded = excluded;
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }

        public TargetPoint(double x, double y, double z, double r, ResourceKey<Level> dim) {
            this(null, x, y, z, r * r, dim);
        }
    }
}
