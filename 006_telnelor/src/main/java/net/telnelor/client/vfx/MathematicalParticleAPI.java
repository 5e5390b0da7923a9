package net.telnelor.client.vfx;

import java.awt.Color;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

public class MathematicalParticleAPI {
/**
 * Desenha una curva paramétrica en el mundo
 * @param level El nivel donde spawnear
 * @param center Centro de la curva
 * @param resolution Número de puntos para dibujar
 * @param tMin Parámetro t mínimo
 * @param tMax Parámetro t máximo
 * @param equation Función que recibe t y devuelve un Vec3 relativo al centro
 * @param color Color de las partículas
 */
public static void drawParametricCurve(Level level, Vec3 center, int resolution, 
                                      double tMin, double tMax, 
Function<Double, Vec3> equation, Color color) {
// Only runs on the client side and not while the game is paused; on the server, or when paused,
// nothing is spawned.
if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;
    
    // The step divides the range by resolution, so a resolution of 0 gives an infinite step and a
    // single point at tMin. With tMin 0, tMax 1 and resolution 4 the step is 0.25.
    double step = (tMax - tMin) / resolution;
    
    // The loop is inclusive of tMax, but accumulated floating-point error can skip the last point.
    // A negative step, from tMax below tMin, never enters the loop.
    for (double t = tMin; t <= tMax; t += step) {
        // The equation returns an offset relative to center, so it is added after evaluation.
        Vec3 point = equation.apply(t).m_82549_(center);
        // The particles have zero motion, so the curve stays in place for its 40-tick lifetime.
        spawnMathParticle(level, point, Vec3.f_82478_, color, 40, 0.05f);
        if (step == 0) break;
    }
}

/**
 * Dibuja una superficie paramétrica 3D
 * @param level El nivel
 * @param center Centro de la superficie
 * @param uRes Resolución en u
 * @param vRes Resolución en v
 * @param uRange Rango de u [min, max]
 * @param vRange Rango de v [min, max]
 * @param equation Función que recibe u, v y devuelve Vec3
 * @param color Color base
 */
public static void drawParametricSurface(Level level, Vec3 center, 
                                        int uRes, int vRes,
                                        double[] uRange, double[] vRange,
BiFunction<Double, Double, Vec3> equation, Color color) {
// This uses the same client-only and paused guard as the curve.
if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;
    
    // Each range array must have at least two elements, [min, max], or indexing throws. A
    // resolution of 0 makes the step infinite and gives one row.
    double uStep = (uRange[1] - uRange[0]) / uRes;
    double vStep = (vRange[1] - vRange[0]) / vRes;
    
    // The points form a grid of about (uRes+1)*(vRes+1). With 20x20 that is up to 441 particles
    // per call, all spawned in one tick.
    for (double u = uRange[0]; u <= uRange[1]; u += uStep) {
        for (double v = vRange[0]; v <= vRange[1]; v += vStep) {
            Vec3 point = equation.apply(u, v).m_82549_(center);
            spawnMathParticle(level, point, Vec3.f_82478_, color, 30, 0.04f);
            if (vStep == 0) break;
        }
        if (uStep == 0) break;
    }
}

/**
 * Dibuja un campo vectorial con partículas
 * @param level El nivel
 * @param center Centro del campo
 * @param count Número de partículas
 * @param radius Radio de la esfera donde se reparten
 * @param vectorField Función que mapea posición → vector
 * @param color Color de las partículas
 */
public static void drawVectorField(Level level, Vec3 center, int count, 
                                  double radius, 
Function<Vec3, Vec3> vectorField, Color color) {
// This uses the same client-only and paused guard.
if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;
    
    // The level's shared RandomSource is used, so calls advance the world random sequence.
    RandomSource random = level.f_46441_;
    
    for (int i = 0; i < count; i++) {
        // Distribución uniforme en esfera
        double u = random.m_188500_();      // 0 a 1
        double v = random.m_188500_();      // 0 a 1
        double theta = 2 * Math.PI * u;      // Longitud: 0 a 2π
        // Taking acos of a uniform value in [-1,1] gives phi so that points are not bunched at the
        // poles.
        double phi = Math.acos(2 * v - 1);   // Latitud: 0 a π
        // Volume grows with r³, so the cube root of a uniform value spreads points evenly through
        // the ball rather than bunching them at the center.
        double r = Math.cbrt(random.m_188500_()) * radius; // Raíz cúbica para distribución uniforme

        // Coordenadas esféricas → cartesianas
        double x = r * Math.sin(phi) * Math.cos(theta);
        double y = r * Math.sin(phi) * Math.sin(theta);
        double z = r * Math.cos(phi);

        Vec3 offset = new Vec3(x, y, z);
        Vec3 pos = center.m_82549_(offset);
        // The field receives the offset from center, not the world position, so fields are written
        // in local coordinates.
        Vec3 motion = vectorField.apply(offset);
        
        spawnMathParticle(level, pos, motion, color, 50, 0.06f);
    }
}
/**
 * Spawn una partícula matemática con propiedades estandarizadas
 */
public static void spawnMathParticle(Level level, Vec3 pos, Vec3 motion, Color color, int lifetime, float scale) {
// This is the shared look for every particle here: it fades and shrinks to zero over its lifetime
// and ignores collisions. Motion is applied as given, so callers decide the drift.
WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
            .setTransparencyData(GenericParticleData.create(0.8f, 0f)
                    .setEasing(Easing.CUBIC_IN_OUT)
                    .build())
            .setScaleData(GenericParticleData.create(scale, 0f)
                    .setEasing(Easing.SINE_IN_OUT)
                    .build())
            .setColorData(ColorParticleData.create(color, color.darker()).build())
            .setSpinData(SpinParticleData.createRandomDirection(level.f_46441_, 0.1f, 0.3f).build())
            .setLifetime(lifetime)
            .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
            .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
            .setFullBrightLighting()
            .enableNoClip()
            .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
}

/**
 * Interpola entre dos colores
 * @param c1 Color inicial
 * @param c2 Color final
 * @param fraction Factor de interpolación (0.0 a 1.0)
 * @return Color interpolado
 */
public static Color interpolateColor(Color c1, Color c2, float fraction) {
// The fraction is clamped to [0,1] so that out-of-range input cannot produce channel values
// outside 0..255, which would make the Color constructor throw.
fraction = Math.max(0.0f, Math.min(1.0f, fraction));
    
    // The cast to int truncates. For example, red from 0 to 255 at 0.5 gives 127.
    int r = (int) (c1.getRed() + (c2.getRed() - c1.getRed()) * fraction);
    int g = (int) (c1.getGreen() + (c2.getGreen() - c1.getGreen()) * fraction);
    int b = (int) (c1.getBlue() + (c2.getBlue() - c1.getBlue()) * fraction);
    
    // Alpha is not carried over, so the result is always opaque.
    return new Color(r, g, b);
}

}
