package net.telnelor.client.vfx;

import java.awt.Color;
import java.util.List;

import net.telnelor.api.IAnomalousAura;
import net.telnelor.client.gui.MonocleOverlay;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * ═══════════════════════════════════════════════════════════════════════
 * VFX HELPER — GeckoLib VFX & Noise Utilities
 * ═══════════════════════════════════════════════════════════════════════
 *
 * Shared noise functions, bone collection helpers, and aura color lookups.
 */
public class VFXHelper {

    /**
     * Gets the entity's "secondary" aura color, a darker or secondary
     * variant of its primary energy color.
     *
     * <p><b>Priority:</b> IAnomalousAura → Mogami possession → energy-type fallback.
     *
     * @param living the entity to read the energy type / possession state from
     * @return a Color for the secondary aura pass
     */
    public static Color getSecondaryAuraColor(LivingEntity living) {
        // The entity's own aura colour takes priority over every other source.
        if (living instanceof IAnomalousAura iaa) {
            int col = iaa.getSecondaryAuraColorHex();
            // The Color(int) constructor ignores the top byte, so any alpha in the hex value is
            // dropped.
            return new Color(col);
        }
        // Checked only when the entity has no IAnomalousAura, using its persistent data flag.
        if (living.getPersistentData().m_128471_("MogamiPossessed")) {
            return new Color(0x400000); // dark red for Mogami
        }
        // Fallback — darken the primary energy color by 50%
        Color primary = MonocleOverlay.getEnergyColor(living);
        // Integer halving of 0–255 channels can never go negative, so the max with 0 has no
        // effect. Example: (200, 101, 0) becomes (100, 50, 0).
        return new Color(
                Math.max(0, primary.getRed() / 2),
                Math.max(0, primary.getGreen() / 2),
                Math.max(0, primary.getBlue() / 2)
        );
    }

    // ───────────────────────────────────────────────────────────────────
    // Bone Flattening & Collection
    // ───────────────────────────────────────────────────────────────────

    /** Recursively collect all bones whose world Y is at or above the given clip plane. */
    public static void collectRevealedBones(List<? extends GeoBone> bones, List<GeoBone> out, double clipY) {
        // The whole tree is walked depth first. A parent that fails the test is still descended
        // into, so children are judged on their own Y.
        for (GeoBone b : bones) {
            double wy = b.getWorldPosition().y();
            if (wy >= clipY) out.add(b);
            collectRevealedBones(b.getChildBones(), out, clipY);
        }
    }

    /** Recursively collect bones in a thin slice just above the clip plane. */
    public static void collectDisintegratingBones(List<? extends GeoBone> bones, List<GeoBone> out, double clipY) {
        for (GeoBone b : bones) {
            double wy = b.getWorldPosition().y();
            // Both ends of the 0.6-high slice are inclusive, so a bone exactly at clipY also
            // counts as revealed and disintegrating.
            if (wy >= clipY && wy <= clipY + 0.6) out.add(b);
            collectDisintegratingBones(b.getChildBones(), out, clipY);
        }
    }

    /** Recursively collect bones in a thin slice just below the clip plane. */
    public static void collectAssemblingBones(List<? extends GeoBone> bones, List<GeoBone> out, double clipY) {
        for (GeoBone b : bones) {
            double wy = b.getWorldPosition().y();
            // This slice mirrors the disintegrating one below clipY. A bone exactly at clipY falls
            // into both slices.
            if (wy <= clipY && wy >= clipY - 0.6) out.add(b);
            collectAssemblingBones(b.getChildBones(), out, clipY);
        }
    }

    // ───────────────────────────────────────────────────────────────────
    // Noise Functions (CPU-side)
    // ───────────────────────────────────────────────────────────────────

    public static float hash3D(float x, float y, float z) {
        // This is a sine-based pseudo-random hash: the same inputs always give the same output.
        double v = x * 127.1 + y * 311.7 + z * 74.7;
        // The abs is applied before the modulo, so the result lies in [0, 1).
        return (float) (Math.abs(Math.sin(v) * 43758.5453123) % 1.0);
    }

    public static float noise3D(float x, float y, float z) {
        float ix = (float) Math.floor(x), iy = (float) Math.floor(y), iz = (float) Math.floor(z);
        float fx = x - ix, fy = y - iy, fz = z - iz;
        // Smoothstep 3f² − 2f³ flattens the slope at the lattice points, which hides cell borders.
        float ux = fx * fx * (3.0f - 2.0f * fx);
        float uy = fy * fy * (3.0f - 2.0f * fy);
        float uz = fz * fz * (3.0f - 2.0f * fz);

        float r000 = hash3D(ix, iy, iz), r100 = hash3D(ix + 1, iy, iz);
        float r010 = hash3D(ix, iy + 1, iz), r110 = hash3D(ix + 1, iy + 1, iz);
        float r001 = hash3D(ix, iy, iz + 1), r101 = hash3D(ix + 1, iy, iz + 1);
        float r011 = hash3D(ix, iy + 1, iz + 1), r111 = hash3D(ix + 1, iy + 1, iz + 1);

        float x00 = lerp(ux, r000, r100), x10 = lerp(ux, r010, r110);
        float x01 = lerp(ux, r001, r101), x11 = lerp(ux, r011, r111);
        // Trilinear blend of the eight corner hashes, so the result also stays in [0, 1).
        return lerp(uz, lerp(uy, x00, x10), lerp(uy, x01, x11));
    }

    private static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    /**
     * Three octaves at weights 0.5, 0.25 and 0.125 give a result in [0, 0.875).
     */
    public static float fbm(float x, float y, float z) {
        float value = 0.0f, amp = 0.5f, freq = 1.0f;
        for (int i = 0; i < 3; i++) {
            value += amp * noise3D(x * freq, y * freq, z * freq);
            freq *= 2.0f;
            amp *= 0.5f;
        }
        return value;
    }

    /**
     * Time-scrolled fbm noise offset at a position, scaled by 0.32.
     */
    public static double getBurnWaveOffset(double px, double py, double pz, double gameTime) {
        // Each axis scrolls at its own speed, and Y is fastest, so the pattern mainly moves
        // vertically.
        float nx = (float) (px * 4.5 + gameTime * 0.40f);
        float ny = (float) (py * 4.5 + gameTime * 1.80f);
        float nz = (float) (pz * 4.5 + gameTime * 0.30f);
        // The offset lies in [0, 0.28): the fbm maximum of 0.875 times 0.32.
        return fbm(nx, ny, nz) * 0.32f;
    }
}
