// Stand-in for Minecraft's AABB (not served here): only what the parts call.
package net.minecraft.world.phys;

public class AABB {
    public final double minX, f_82289_, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }
    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }

    public static AABB m_165882_(Vec3 c, double w, double h, double d) {
        return new AABB(c.f_82479_ - w / 2, c.f_82480_ - h / 2, c.f_82481_ - d / 2, c.f_82479_ + w / 2, c.f_82480_ + h / 2, c.f_82481_ + d / 2);
    }
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(minX - x, f_82289_ - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }
    public AABB m_82400_(double r) { return m_82377_(r, r, r); }
    public AABB m_82386_(double x, double y, double z) { return new AABB(minX + x, f_82289_ + y, minZ + z, maxX + x, maxY + y, maxZ + z); }

    public AABB m_82338_(net.minecraft.core.BlockPos p) { return new AABB(minX + p.m_123341_(), f_82289_ + p.m_123342_(), minZ + p.m_123343_(), maxX + p.m_123341_(), maxY + p.m_123342_(), maxZ + p.m_123343_()); }

    public boolean m_82390_(Vec3 v) { return v.f_82479_ >= minX && v.f_82479_ < maxX && v.f_82480_ >= f_82289_ && v.f_82480_ < maxY && v.f_82481_ >= minZ && v.f_82481_ < maxZ; }
    /** Stretches the box in the direction of the vector. */
    public AABB m_82369_(Vec3 v) {
        double x1 = minX, y1 = f_82289_, z1 = minZ, x2 = maxX, y2 = maxY, z2 = maxZ;
        if (v.f_82479_ < 0) x1 += v.f_82479_; else x2 += v.f_82479_;
        if (v.f_82480_ < 0) y1 += v.f_82480_; else y2 += v.f_82480_;
        if (v.f_82481_ < 0) z1 += v.f_82481_; else z2 += v.f_82481_;
        return new AABB(x1, y1, z1, x2, y2, z2);
    }
    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && f_82289_ < o.maxY && maxY > o.f_82289_ && minZ < o.maxZ && maxZ > o.minZ;
    }
    /** Point where the segment from a to b first enters the box, if it does. */
    public java.util.Optional<Vec3> m_82371_(Vec3 a, Vec3 b) {
        // A segment that starts inside the box gives its start point here, since t0 stays 0;
        // Minecraft's clip only tests the faces the segment enters, so it gives empty in that
        // case.
        double t0 = 0, t1 = 1;
        double[] s = {a.f_82479_, a.f_82480_, a.f_82481_}, d = {b.f_82479_ - a.f_82479_, b.f_82480_ - a.f_82480_, b.f_82481_ - a.f_82481_};
        double[] lo = {minX, f_82289_, minZ}, hi = {maxX, maxY, maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-12) { if (s[i] < lo[i] || s[i] > hi[i]) return java.util.Optional.empty(); continue; }
            double u = (lo[i] - s[i]) / d[i], w = (hi[i] - s[i]) / d[i];
            t0 = Math.max(t0, Math.min(u, w)); t1 = Math.min(t1, Math.max(u, w));
            if (t0 > t1) return java.util.Optional.empty();
        }
        return java.util.Optional.of(a.m_165921_(b, t0));
    }
}
