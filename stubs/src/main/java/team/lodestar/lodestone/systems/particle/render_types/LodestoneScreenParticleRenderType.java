// Stand-in for Lodestone's LodestoneScreenParticleRenderType (not served here): only what the parts call.
package team.lodestar.lodestone.systems.particle.render_types;

public enum LodestoneScreenParticleRenderType {
    LUMITRANSPARENT
}
