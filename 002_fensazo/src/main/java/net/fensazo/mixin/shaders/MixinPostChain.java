/*
 * Extends the post-processing shader chain with the accessor operations that the time-stop shader
 * code calls. It exposes the pass list and resizes the chain to the client window. It runs the
 * passes with render state set before and restored after. It pushes one uniform value into every
 * pass that declares it. It also answers the render-target name "timestop" with a shared depth
 * buffer, so chain definitions can refer to that buffer.
 */
package net.fensazo.mixin.shaders;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.fensazo.access.IPostChainAccessor;
import net.fensazo.client.shader.TimestopShaderManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PostChain.class)
public abstract class MixinPostChain implements IPostChainAccessor {
    @Shadow @Final private List<PostPass> f_110009_;
    @Shadow private int f_110013_;
    @Shadow private int f_110014_;

    @Shadow public abstract RenderTarget m_110036_(String pName);

    @Unique
    private float omega$processCount; // Track process cycles per shader

    @Override
    public List<PostPass> omega$getPasses() {
        return f_110009_;
    }

    @Override
    public void omega$resize() {
        Minecraft client = Minecraft.m_91087_();
        ((PostChain)(Object)this).m_110025_(client.m_91268_().m_85441_(), client.m_91268_().m_85442_());
    }

    @Override
    public void omega$process(float tickDelta) {
        Minecraft client = Minecraft.m_91087_();
        omega$processCount++;
        // Resizing on every run keeps the chain's targets matched to the window, even when the
        // window changed since the last frame.
        omega$resize();

        // Blending and depth testing are switched off so the full-screen passes overwrite their
        // targets instead of mixing with them.
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.resetTextureMatrix();

        ((PostChain)(Object)this).m_110023_(tickDelta);

        // Rebinds the main render target for writing, so drawing after the chain does not land in
        // the chain's last target.
        client.m_91385_().m_83947_(true);

        // Puts blend and depth state back for the normal rendering that follows.
        RenderSystem.disableBlend();
        RenderSystem.blendFunc(770, 771);
        RenderSystem.enableDepthTest();
    }

    /**
     * The value's type is the same for every pass. So an unsupported type fails at the first pass
     * holding the uniform, before any pass is changed. If no pass declares the name, the loop
     * never reaches a type check and the result is true even for an unsupported type. Any
     * exception also yields false.
     */
    @Override
    public boolean omega$setUniform(String name, Object value) {
        try {
            for (PostPass p : f_110009_) {
                Uniform u = p.m_110074_().m_108952_(name);

                if (u == null) continue;

                if (value instanceof Float f) {
                    u.m_5985_(f);
                } else if (value instanceof Integer i) {
                    u.m_142617_(i);
                } else if (value instanceof Matrix3f m) {
                    u.m_200759_(m);
                } else if (value instanceof Matrix4f m) {
                    u.m_5679_(m);
                } else if (value instanceof Vector3f v) {
                    u.m_142276_(v);
                } else if (value instanceof Vector4f v) {
                    u.m_142558_(v);
                } else {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the exact name "timestop" is intercepted. Every other name falls through to the normal
     * lookup.
     */
    @Inject(method = "getRenderTarget", at = @At("HEAD"), cancellable = true)
    private void omega$injectCustomTargets(String name, CallbackInfoReturnable<RenderTarget> cir) {
        if ("timestop".equals(name)) {
            cir.setReturnValue(TimestopShaderManager.TIMESTOP_DEPTH_BUFFER);
            cir.cancel();
        }
    }
}
