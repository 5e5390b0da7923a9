// Stand-in for Minecraft's SingleQuadParticle (not served here): a particle drawn as one square of its size.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    protected float f_107663_ = 0.1F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    /** The square at the position between the last tick's and this tick's, relative to the camera. */
    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        float cx = (float) (f_107209_ + (f_107212_ - f_107209_) * partialTick - camera.m_90583_().f_82479_);
        float cy = (float) (f_107210_ + (f_107213_ - f_107210_) * partialTick - camera.m_90583_().f_82480_);
        float cz = (float) (f_107211_ + (f_107214_ - f_107211_) * partialTick - camera.m_90583_().f_82481_);
        float s = f_107663_;
        // An upright square in the XY plane; Minecraft turns it to face the camera.
        float[][] corners = {{-s, -s}, {-s, s}, {s, s}, {s, -s}};
        for (float[] c : corners) {
            buffer.vertex(cx + c[0], cy + c[1], cz, f_107227_, f_107228_, f_107229_, f_107230_, c[0] > 0 ? 1 : 0, c[1] > 0 ? 0 : 1, 0, m_6355_(partialTick));
        }
    }
}
