package net.syraria.client.renderer.entity;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * BabylonGateMesh — Quad Strip Mesh konsentrik untuk Efek Vortex 3D.
 *
 * Melukis melingkar (round vortex) untuk Babylon Gate.
 * Menggunakan quad strip melingkar dengan UV polar mapping
 * dan perspektif 3D (kedalaman z berbeda per cincin).
 */
public class BabylonGateMesh {

    /**
     * 32 sectors times 6 ring bands gives 192 quads, or 768 vertices, per render call.
     */
    private static final int SECTORS = 32;

    // Radius relatif (0 = tengah, 1 = tepi luar) untuk setiap cincin
    private static final float[] RADII  = { 0.0f, 0.35f, 0.65f, 0.82f, 0.92f, 0.97f, 1.0f };
    // Offset z relatif untuk setiap cincin
    private static final float[] DEPTHS = { 0.06f, 0.052f, 0.038f, 0.015f, -0.025f, -0.075f, -0.14f };

    // Precomputed cos/sin
    private static final float[] COS_ARR = new float[SECTORS + 1];
    private static final float[] SIN_ARR = new float[SECTORS + 1];

    static {
        for (int s = 0; s <= SECTORS; s++) {
            double a = 2.0 * Math.PI * s / SECTORS;
            COS_ARR[s] = (float) Math.cos(a);
            SIN_ARR[s] = (float) Math.sin(a);
        }
    }

    /**
     * Render quad strip melingkar yang menekuk vortex (Babylon).
     */
    public static void render(Matrix4f mat, VertexConsumer consumer,
            float size, float gateZ, Vector4f color, int packedLight) {

        // N radii produce N - 1 bands; the first band starts at radius 0 and forms a fan of thin
        // quads at the centre.
        int rings = RADII.length;
        float cr = color.x(), cg = color.y(), cb = color.z(), ca = color.w();

        for (int r = 0; r < rings - 1; r++) {
            float r0 = RADII[r] * size;
            float r1 = RADII[r + 1] * size;

            // Depth scales with size, so the inner rings sit in front of gateZ and the outer ones
            // behind it, giving the funnel look.
            float z0 = gateZ + DEPTHS[r] * size;
            float z1 = gateZ + DEPTHS[r + 1] * size;

            for (int s = 0; s < SECTORS; s++) {
                int s1 = s + 1;
                float cs = COS_ARR[s],  ss = SIN_ARR[s];
                float cs1 = COS_ARR[s1], ss1 = SIN_ARR[s1];

                // Empat sudut quad (dilihat dari +Z), UV dipetakan dari polar
                float x00 = r0 * cs,  y00 = r0 * ss;
                // UV is 0.5 plus half the relative radius times the angle, so the outer ring
                // touches the texture edge, for example cos 1 gives u = 1.0.
                float u00 = 0.5f + 0.5f*RADII[r] * cs,  v00 = 0.5f + 0.5f*RADII[r] * ss;
                float x10 = r1 * cs,  y10 = r1 * ss;
                float u10 = 0.5f + 0.5f*RADII[r+1] * cs, v10 = 0.5f + 0.5f*RADII[r+1] * ss;
                float x11 = r1 * cs1, y11 = r1 * ss1;
                float u11 = 0.5f + 0.5f*RADII[r+1] * cs1, v11 = 0.5f + 0.5f*RADII[r+1] * ss1;
                float x01 = r0 * cs1, y01 = r0 * ss1;
                float u01 = 0.5f + 0.5f*RADII[r] * cs1,  v01 = 0.5f + 0.5f*RADII[r] * ss1;

                // Quad strip — counter-clockwise (dilihat dari +Z)
                consumer.m_252986_(mat, x00, y00, z0).m_85950_(cr,cg,cb,ca).m_7421_(u00,v00).m_85969_(packedLight).m_5752_();
                consumer.m_252986_(mat, x10, y10, z1).m_85950_(cr,cg,cb,ca).m_7421_(u10,v10).m_85969_(packedLight).m_5752_();
                consumer.m_252986_(mat, x11, y11, z1).m_85950_(cr,cg,cb,ca).m_7421_(u11,v11).m_85969_(packedLight).m_5752_();
                consumer.m_252986_(mat, x01, y01, z0).m_85950_(cr,cg,cb,ca).m_7421_(u01,v01).m_85969_(packedLight).m_5752_();
            }
        }
    }


}
