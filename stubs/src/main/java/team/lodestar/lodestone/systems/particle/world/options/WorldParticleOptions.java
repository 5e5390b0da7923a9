// Stand-in for Lodestone's WorldParticleOptions (not served here): everything a spawned world particle was built with.
package team.lodestar.lodestone.systems.particle.world.options;

import net.minecraft.core.particles.ParticleOptions;
import team.lodestar.lodestone.systems.particle.SimpleParticleOptions;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.LodestoneBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public record WorldParticleOptions(LodestoneWorldParticleType type, LodestoneBehaviorComponent behavior,
        GenericParticleData transparencyData, GenericParticleData scaleData, ColorParticleData colorData, SpinParticleData spinData,
        int lifetime, int lifeDelay, LodestoneWorldParticleRenderType renderType, boolean fullBright, boolean noClip,
        SimpleParticleOptions.ParticleSpritePicker spritePicker, float gravityStrength, float frictionStrength, boolean forcedSpawn) implements ParticleOptions {
    @Override public LodestoneWorldParticleType m_6012_() { return type; }
}
