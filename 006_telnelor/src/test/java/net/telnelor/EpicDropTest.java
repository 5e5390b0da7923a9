/*
 * Kills batches of Vengeful Gojos until one of them drops an item tagged OmegaEpicDrop. It then
 * finds the client's copy of that drop and counts the pixel particles at a quarter block above it.
 * The burst must appear once and not again on the next three ticks.
 */
package net.telnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.telnelor.entity.mob.VengefulCSGojoEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModParticles;

import org.junit.jupiter.api.Test;

import standin.Game;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

/** A Vengeful Gojo's epic drop seen on the client. */
class EpicDropTest {
    /** The burst's pixel particles spawned at the point a quarter block above the client's copy of the drop. */
    private static long burstAt(ClientLevel level, Entity drop) {
        // Coordinates are compared as exact doubles, so only particles spawned at that precise
        // point are counted.
        return level.particles.stream().filter(p -> p.type() instanceof WorldParticleOptions o && o.type() == AnomaliesModParticles.PIXEL_PARTICLE.get()
                && p.x() == drop.m_20185_() && p.y() == drop.m_20186_() + 0.25 && p.z() == drop.m_20189_()).count();
    }

    @Test
    void aVengefulGojosEpicDropPlaysItsBurstOnceOnTheClient() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ItemEntity drop = null;
        // Each Gojo drops one of its epic items by chance when it has disintegrated; a batch of them all but surely drops one.
        for (int batch = 0; batch < 5 && drop == null; batch++) {
            List<VengefulCSGojoEntity> gojos = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                VengefulCSGojoEntity gojo = (VengefulCSGojoEntity) AnomaliesModEntities.VENGEFUL_CS_GOJO.get().m_20615_(level);
                // The Gojos stand 4 blocks apart in one row, from x -60.5 to -60.5 + 29 * 4 =
                // 55.5.
                gojo.m_7678_(-60.5 + i * 4, 64, 60.5, 0, 0);
                level.m_7967_(gojo);
                // Health is set to 0 after the Gojo is added, so it dies in the world and starts
                // disintegrating there.
                gojo.m_21153_(0);
                gojos.add(gojo);
            }
            // Each batch gets up to 60 ticks. Any item entity whose tag has OmegaEpicDrop is taken
            // as the drop.
            for (int t = 0; t < 60 && drop == null; t++) {
                game.tick(1);
                for (Entity e : level.entities())
                    if (e instanceof ItemEntity item && item.m_32055_().m_41782_() && item.m_32055_().m_41783_().m_128471_("OmegaEpicDrop")) drop = item;
            }
            // The batch is removed before the next one starts, so dead Gojos do not pile up.
            gojos.forEach(Entity::m_146870_);
        }
        assertNotNull(drop);
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        // The client looks up its copy of the drop by the entity id the server assigned.
        Entity seen = client.m_6815_(drop.m_19879_());
        assertTrue(seen instanceof ItemEntity item && item.m_32055_().m_41783_().m_128471_("OmegaEpicDrop"));
        assertEquals(85, burstAt(client, seen)); // 50 burst pixels and 35 sparkles
        // Three further ticks with no new burst show that it plays once, not every tick.
        for (int t = 0; t < 3; t++) {
            game.tick(1);
            assertEquals(0, burstAt(client, seen));
        }
        // Every item entity in the overworld is removed, not only the epic drop.
        for (Entity e : level.entities()) if (e instanceof ItemEntity) e.m_146870_();
        game.tick(1);
    }
}
