// Stand-in for Mojang's Uniform (not served here): keeps the values last set.
package com.mojang.blaze3d.shaders;

import org.joml.Vector4f;

public class Uniform {
    public final String name;
    public float[] values = new float[0];

    public Uniform(String name) { this.name = name; }

    public void m_5985_(float x) { values = new float[] {x}; }

    public void m_5805_(float x, float y, float z, float w) { values = new float[] {x, y, z, w}; }

    public void m_142558_(Vector4f v) { m_5805_(v.x(), v.y(), v.z(), v.w()); }
}
