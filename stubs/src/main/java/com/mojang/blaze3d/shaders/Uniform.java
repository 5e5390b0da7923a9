// Stand-in for Mojang's Uniform (not served here): keeps the values last set.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Only keeps the last values set as floats; this stub uploads nothing to a shader, unlike Mojang's
 * Uniform.
 */
public class Uniform {
    public final String name;
    public float[] values = new float[0];

    public Uniform(String name) { this.name = name; }

    public void m_5985_(float x) { values = new float[] {x}; }

    public void m_5889_(float x, float y, float z) { values = new float[] {x, y, z}; }

    public void m_5805_(float x, float y, float z, float w) { values = new float[] {x, y, z, w}; }

    public void m_142558_(Vector4f v) { m_5805_(v.x(), v.y(), v.z(), v.w()); }

    public void m_142617_(int x) { values = new float[] {x}; }

    public void m_142276_(Vector3f v) { values = new float[] {v.x(), v.y(), v.z()}; }

    public void m_200759_(Matrix3f m) { values = m.get(new float[9]); }

    public void m_5679_(Matrix4f m) { values = m.get(new float[16]); }
}
