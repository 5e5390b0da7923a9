// Stand-in for Lodestone's WorldParticleBuilder (not served here): spawn(level, x, y, z) adds the built particle to the level.
package team.lodestar.lodestone.systems.particle.builder;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import team.lodestar.lodestone.systems.particle.SimpleParticleOptions;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.LodestoneBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class WorldParticleBuilder {
    private final LodestoneWorldParticleType type;
    private LodestoneBehaviorComponent behavior;
    private GenericParticleData transparencyData = GenericParticleData.create(1, 0).build();
    private GenericParticleData scaleData = GenericParticleData.create(1, 0).build();
    private ColorParticleData colorData = ColorParticleData.create(java.awt.Color.WHITE, java.awt.Color.WHITE).build();
    private SpinParticleData spinData = SpinParticleData.create(0, 0).build();
    private int lifetime = 20;
    private int lifeDelay;
    private LodestoneWorldParticleRenderType renderType = LodestoneWorldParticleRenderType.LUMITRANSPARENT;
    private boolean fullBright, noClip;
    private double xMotion, yMotion, zMotion;
    private double maxRandomMotion;
    private SimpleParticleOptions.ParticleSpritePicker spritePicker = SimpleParticleOptions.ParticleSpritePicker.FIRST_INDEX;
    private float gravityStrength, frictionStrength = 0.98F;
    private boolean forcedSpawn;

    protected WorldParticleBuilder(LodestoneWorldParticleType type, LodestoneBehaviorComponent behavior) {
        this.type = type;
        this.behavior = behavior;
    }

    public static WorldParticleBuilder create(LodestoneWorldParticleType type) {
        return new WorldParticleBuilder(type, null);
    }

    public static WorldParticleBuilder create(LodestoneWorldParticleType type, LodestoneBehaviorComponent behavior) {
        return new WorldParticleBuilder(type, behavior);
    }

    public WorldParticleBuilder setBehavior(LodestoneBehaviorComponent behavior) {
        this.behavior = behavior;
        return this;
    }

    public WorldParticleBuilder setTransparencyData(GenericParticleData transparencyData) {
        this.transparencyData = transparencyData;
        return this;
    }

    public WorldParticleBuilder setScaleData(GenericParticleData scaleData) {
        this.scaleData = scaleData;
        return this;
    }

    public WorldParticleBuilder setColorData(ColorParticleData colorData) {
        this.colorData = colorData;
        return this;
    }

    public WorldParticleBuilder setSpinData(SpinParticleData spinData) {
        this.spinData = spinData;
        return this;
    }

    public WorldParticleBuilder setLifetime(int lifetime) {
        this.lifetime = lifetime;
        return this;
    }

    public WorldParticleBuilder setLifeDelay(int lifeDelay) {
        this.lifeDelay = lifeDelay;
        return this;
    }

    public WorldParticleBuilder setRenderType(LodestoneWorldParticleRenderType renderType) {
        this.renderType = renderType;
        return this;
    }

    public WorldParticleBuilder setFullBrightLighting() {
        this.fullBright = true;
        return this;
    }

    public WorldParticleBuilder enableNoClip() {
        this.noClip = true;
        return this;
    }

    public WorldParticleBuilder disableNoClip() {
        this.noClip = false;
        return this;
    }

    public WorldParticleBuilder setSpritePicker(SimpleParticleOptions.ParticleSpritePicker spritePicker) {
        this.spritePicker = spritePicker;
        return this;
    }

    public WorldParticleBuilder setGravityStrength(float gravityStrength) {
        this.gravityStrength = gravityStrength;
        return this;
    }

    public WorldParticleBuilder setFrictionStrength(float frictionStrength) {
        this.frictionStrength = frictionStrength;
        return this;
    }

    /** Spawned even where the client's particle setting would skip it. */
    public WorldParticleBuilder enableForcedSpawn() {
        this.forcedSpawn = true;
        return this;
    }

    public WorldParticleBuilder setMotion(double x, double y, double z) {
        xMotion = x;
        yMotion = y;
        zMotion = z;
        return this;
    }

    public WorldParticleBuilder setMotion(Vec3 motion) {
        return setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_);
    }

    public WorldParticleBuilder addMotion(double x, double y, double z) {
        return setMotion(xMotion + x, yMotion + y, zMotion + z);
    }

    /** Each spawn adds a random motion of up to this much per axis. */
    public WorldParticleBuilder setRandomMotion(double maxSpeed) {
        this.maxRandomMotion = maxSpeed;
        return this;
    }

    public WorldParticleBuilder spawn(Level level, double x, double y, double z) {
        RandomSource random = level.m_213780_();
        double mx = xMotion, my = yMotion, mz = zMotion;
        if (maxRandomMotion != 0) {
            mx += (random.m_188500_() * 2 - 1) * maxRandomMotion;
            my += (random.m_188500_() * 2 - 1) * maxRandomMotion;
            mz += (random.m_188500_() * 2 - 1) * maxRandomMotion;
        }
        WorldParticleOptions options = new WorldParticleOptions(type, behavior, transparencyData, scaleData, colorData, spinData,
                lifetime, lifeDelay, renderType, fullBright, noClip, spritePicker, gravityStrength, frictionStrength, forcedSpawn);
        level.m_7106_(options, x, y, z, mx, my, mz);
        return this;
    }
}
