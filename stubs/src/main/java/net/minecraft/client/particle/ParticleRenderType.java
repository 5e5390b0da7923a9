// Stand-in for Minecraft's ParticleRenderType (not served here): how a batch of particles is begun and ended.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    ParticleRenderType f_107431_ = new ParticleRenderType() {
        @Override public void m_6505_(BufferBuilder builder, TextureManager textures) { builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_); }
        @Override public void m_6294_(Tesselator tesselator) { tesselator.m_85914_(); }
    };

    void m_6505_(BufferBuilder builder, TextureManager textures);

    void m_6294_(Tesselator tesselator);
}
