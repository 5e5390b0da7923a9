// Stand-in for Lodestone's ScreenParticleBuilder (not served here): spawnOnStack adds the built particle to its holder.
package team.lodestar.lodestone.systems.particle.builder;

import java.awt.Color;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneScreenParticleRenderType;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleHolder;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleOptions;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleType;

public class ScreenParticleBuilder {
    private final ScreenParticleType<?> type;
    private final ScreenParticleHolder target;
    private GenericParticleData transparencyData = GenericParticleData.create(1, 0).build();
    private GenericParticleData scaleData = GenericParticleData.create(1, 0).build();
    private ColorParticleData colorData = ColorParticleData.create(Color.WHITE, Color.WHITE).build();
    private SpinParticleData spinData = SpinParticleData.create(0, 0).build();
    private int lifetime = 20;
    private LodestoneScreenParticleRenderType renderType = LodestoneScreenParticleRenderType.LUMITRANSPARENT;
    private double xMotion, yMotion;

    protected ScreenParticleBuilder(ScreenParticleType<?> type, ScreenParticleHolder target) {
        this.type = type;
        this.target = target;
    }

    public static ScreenParticleBuilder create(ScreenParticleType<?> type, ScreenParticleHolder target) {
        return new ScreenParticleBuilder(type, target);
    }

    public ScreenParticleBuilder setTransparencyData(GenericParticleData transparencyData) {
        this.transparencyData = transparencyData;
        return this;
    }

    public ScreenParticleBuilder setScaleData(GenericParticleData scaleData) {
        this.scaleData = scaleData;
        return this;
    }

    public ScreenParticleBuilder setColorData(ColorParticleData colorData) {
        this.colorData = colorData;
        return this;
    }

    public ScreenParticleBuilder setSpinData(SpinParticleData spinData) {
        this.spinData = spinData;
        return this;
    }

    public ScreenParticleBuilder setLifetime(int lifetime) {
        this.lifetime = lifetime;
        return this;
    }

    public ScreenParticleBuilder setMotion(double x, double y) {
        xMotion = x;
        yMotion = y;
        return this;
    }

    public ScreenParticleBuilder setRenderType(LodestoneScreenParticleRenderType renderType) {
        this.renderType = renderType;
        return this;
    }

    /**
     * This only records the settings in the holder's list, with x and y as passed; unlike
     * Lodestone's builder, no screen particle is made, moved or drawn, so its motion and lifetime
     * never take effect.
     */
    public ScreenParticleBuilder spawnOnStack(double x, double y) {
        target.particles.add(new ScreenParticleOptions(type, transparencyData, scaleData, colorData, spinData, lifetime, renderType, x, y, xMotion, yMotion));
        return this;
    }
}
