/*
 * Builds shader-driven render types for clipping and a visual damage effect on top of existing
 * render types, plus a clipped additive particle type. Shader instances are mutable static fields
 * that shard suppliers read lazily, so they can be null until assigned, and the factory methods
 * null-check them before writing uniforms. The particle path takes its clipping values from shared
 * static fields each time its uniform handler runs. The factory methods instead capture their
 * arguments in the type they return.
 */
package net.telnelor.init;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlas;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.client.ClientTickCounter;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.rendering.LodestoneRenderType;
import team.lodestar.lodestone.systems.rendering.StateShards;
import team.lodestar.lodestone.systems.rendering.rendeertype.ShaderUniformHandler;

public abstract class AnomaliesModRenderTypes extends RenderType {
	private AnomaliesModRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
		super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
	}

	public static ShaderInstance CLIPPED_SHADER_INSTANCE;
	/**
	 * The supplier reads CLIPPED_SHADER_INSTANCE each time the shard needs it, so an instance
	 * assigned after class initialization is still picked up.
	 */
	public static final RenderStateShard.ShaderStateShard CLIPPED_SHADER_SHARD = new RenderStateShard.ShaderStateShard(() -> CLIPPED_SHADER_INSTANCE);

	public static ShaderInstance VISUAL_DAMAGE_SHADER_INSTANCE;
	public static final RenderStateShard.ShaderStateShard VISUAL_DAMAGE_SHADER_SHARD = new RenderStateShard.ShaderStateShard(() -> VISUAL_DAMAGE_SHADER_INSTANCE);

	// Particle Clipped
	public static ShaderInstance PARTICLE_CLIPPED_SHADER_INSTANCE;
	public static final RenderStateShard.ShaderStateShard PARTICLE_CLIPPED_SHADER_SHARD = new RenderStateShard.ShaderStateShard(() -> PARTICLE_CLIPPED_SHADER_INSTANCE);

	/**
	 * Shared mutable state that PARTICLE_CLIPPED_UNIFORM_HANDLER reads each time it runs.
	 * Reassigning these fields, or mutating the vectors in place, changes what it writes next.
	 */
	public static Vector4f currentClippingPlane = new Vector4f(0, 1, 0, -1000);
	public static Vector4f currentClippingColor = new Vector4f(1, 1, 1, 1);
	public static float currentClippingWidth = 0f;

	/**
	 * Writes LumiTransparency 1 and DepthFade 1.5, the three current clipping fields, and
	 * ClientTickCounter.getTotal() as GameTime.
	 */
	public static final ShaderUniformHandler PARTICLE_CLIPPED_UNIFORM_HANDLER = instance -> {
		instance.m_173356_("LumiTransparency").m_5985_(1f);
		instance.m_173356_("DepthFade").m_5985_(1.5f);

		instance.m_173356_("ClippingPlane").m_142558_(currentClippingPlane);
		instance.m_173356_("ClippingColor").m_142558_(currentClippingColor);
		instance.m_173356_("ClippingWidth").m_5985_(currentClippingWidth);

		instance.m_173356_("GameTime").m_5985_(ClientTickCounter.getTotal());
	};

	public static final RenderType PARTICLE_CLIPPED_RENDER_TYPE = LodestoneRenderTypeRegistry.createGenericRenderType("anomalies_particle_clipped",
			DefaultVertexFormat.f_85813_, VertexFormat.Mode.QUADS,
			LodestoneRenderTypeRegistry.builder(
					TextureAtlas.f_118260_,
					StateShards.ADDITIVE_TRANSPARENCY,
					new RenderStateShard.ShaderStateShard(() -> PARTICLE_CLIPPED_SHADER_INSTANCE),
					LodestoneRenderTypeRegistry.NO_CULL,
					LodestoneRenderTypeRegistry.LIGHTMAP)
	);

	static {
		// Runs after PARTICLE_CLIPPED_RENDER_TYPE is set because static initializers execute in
		// textual order. The cast assumes createGenericRenderType returned a LodestoneRenderType;
		// otherwise class initialization fails with a ClassCastException.
		LodestoneRenderTypeRegistry.applyUniformChanges((LodestoneRenderType) PARTICLE_CLIPPED_RENDER_TYPE, PARTICLE_CLIPPED_UNIFORM_HANDLER);
	}

	/**
	 * Wraps the same clipped render type for Lodestone particles with Lodestone's additive blend.
	 * The shader supplier again defers reading PARTICLE_CLIPPED_SHADER_INSTANCE.
	 */
	public static final LodestoneWorldParticleRenderType PARTICLE_CLIPPED_ADDITIVE = new LodestoneWorldParticleRenderType((LodestoneRenderType) PARTICLE_CLIPPED_RENDER_TYPE, (Supplier<ShaderInstance>) () -> PARTICLE_CLIPPED_SHADER_INSTANCE, TextureAtlas.f_118260_, LodestoneRenderTypeRegistry.ADDITIVE_FUNCTION);

	/**
	 * Transforms a plane given by its normal and offset with the inverse transpose of the current PoseStack pose.
	 */
	public static Vector4f createClippingPlane(Vector3f normal, float offset, PoseStack poseStack) {
		// Planes transform by the inverse transpose of the point transform, and copying the pose
		// matrix first keeps invert and transpose from changing the PoseStack. Example: a pose
		// that only translates by (0, 5, 0) turns the plane (0, 1, 0, 0) into (0, 1, 0, -5), the
		// plane y = 5.
		org.joml.Matrix4f invTrans = new org.joml.Matrix4f(poseStack.m_85850_().m_252922_()).invert().transpose();
		return invTrans.transform(new Vector4f(normal.x(), normal.y(), normal.z(), offset));
	}

	/**
	 * Creates a RenderType that clips the rendering plane.
	 */
	public static RenderType getClippedRendertype(RenderType wrapped, Vector4f plane, Vector4f color, float width) {
		// The format, mode, buffer size and crumbling slots take the wrapped type's values, and
		// sortOnUpload is true. Each call builds a new type that keeps references to plane and
		// color, so mutating those vectors later changes later draws.
		return new RenderType("anomalies_clipped", wrapped.m_110508_(), wrapped.m_173186_(), wrapped.m_110507_(), wrapped.m_110405_(), true,
				() -> {
					// Setup runs the wrapped type's m_110185_, then the shard's, then writes
					// uniforms. Each uniform is written only if the lookup by name finds it, so a
					// missing uniform is skipped, and a null instance skips all three.
					wrapped.m_110185_();
					CLIPPED_SHADER_SHARD.m_110185_();
					if (CLIPPED_SHADER_INSTANCE != null) {
						if (CLIPPED_SHADER_INSTANCE.m_173348_("ClippingPlane") != null)
							CLIPPED_SHADER_INSTANCE.m_173348_("ClippingPlane").m_5805_(plane.x(), plane.y(), plane.z(), plane.w());
						if (CLIPPED_SHADER_INSTANCE.m_173348_("ClippingColor") != null)
							CLIPPED_SHADER_INSTANCE.m_173348_("ClippingColor").m_5805_(color.x(), color.y(), color.z(), color.w());
						if (CLIPPED_SHADER_INSTANCE.m_173348_("ClippingWidth") != null)
							CLIPPED_SHADER_INSTANCE.m_173348_("ClippingWidth").m_5985_(width);
					}
				},
				() -> {
					// Clear calls m_110188_ in the same order as setup, wrapped type first.
					wrapped.m_110188_();
					CLIPPED_SHADER_SHARD.m_110188_();
				}
		) {};
	}

	/**
	 * Creates a RenderType for the Visual Damage effect.
	 */
	public static RenderType getVisualDamageRenderType(RenderType wrapped, float damageRatio, boolean healing, Vector4f energyColor) {
		return new RenderType("anomalies_visual_damage", wrapped.m_110508_(), wrapped.m_173186_(), wrapped.m_110507_(), wrapped.m_110405_(), true,
				() -> {
					wrapped.m_110185_();
					VISUAL_DAMAGE_SHADER_SHARD.m_110185_();
					if (VISUAL_DAMAGE_SHADER_INSTANCE != null) {
						if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("DamageRatio") != null)
							VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("DamageRatio").m_5985_(damageRatio);
						// HealingActive is a float uniform, so the flag is sent as 1.0 or 0.0.
						if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("HealingActive") != null)
							VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("HealingActive").m_5985_(healing ? 1.0f : 0.0f);
						if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("EnergyColor") != null)
							VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("EnergyColor").m_5805_(energyColor.x(), energyColor.y(), energyColor.z(), energyColor.w());
						// Both visual damage factories share VISUAL_DAMAGE_SHADER_INSTANCE, so
						// writing 0 here overwrites any width the clipped variant last set on it.
						if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingWidth") != null)
							VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingWidth").m_5985_(0.0f);
					}
				},
				() -> {
					wrapped.m_110188_();
					VISUAL_DAMAGE_SHADER_SHARD.m_110188_();
				}
		) {};
	}

	/**
	 * Creates a RenderType for the Visual Damage effect + Clipping.
	 */
	public static RenderType getVisualDamageClippedRenderType(RenderType wrapped, float damageRatio, boolean healing, Vector4f energyColor, Vector4f plane, Vector4f clipColor, float clipWidth) {
		return new RenderType("anomalies_visual_damage_clipped", wrapped.m_110508_(), wrapped.m_173186_(), wrapped.m_110507_(), wrapped.m_110405_(), true,
				() -> {
					wrapped.m_110185_();
					VISUAL_DAMAGE_SHADER_SHARD.m_110185_();
					if (VISUAL_DAMAGE_SHADER_INSTANCE != null) {
						if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("DamageRatio") != null)
							VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("DamageRatio").m_5985_(damageRatio);
						if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("HealingActive") != null)
							VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("HealingActive").m_5985_(healing ? 1.0f : 0.0f);
						if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("EnergyColor") != null)
							VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("EnergyColor").m_5805_(energyColor.x(), energyColor.y(), energyColor.z(), energyColor.w());

						if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingPlane") != null)
							VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingPlane").m_5805_(plane.x(), plane.y(), plane.z(), plane.w());
						if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingColor") != null)
							VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingColor").m_5805_(clipColor.x(), clipColor.y(), clipColor.z(), clipColor.w());
						if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingWidth") != null)
							VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingWidth").m_5985_(clipWidth);
					}
				},
				() -> {
					wrapped.m_110188_();
					VISUAL_DAMAGE_SHADER_SHARD.m_110188_();
				}
		) {};
	}
}
