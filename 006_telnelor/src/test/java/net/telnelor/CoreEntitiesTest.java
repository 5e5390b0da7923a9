/*
 * Each entity type registered under the "anomalies" namespace is spawned alone, run for 60 ticks
 * and then discarded before the next one, so types never meet. For mobs, every base attribute
 * value from the class's createAttributes must match the spawned mob's value. The outcomes for all
 * types are gathered in sorted maps and compared once, so a single failure lists every type that
 * did not end as expected.
 */
package net.telnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Game;

class CoreEntitiesTest {
    /** The red bursts at 40 ticks, the beams end at 40; the rest outlive 60 ticks. */
    private static final Set<String> GONE_BY_60 = Set.of("vengeful_red", "dimple_beam", "psychic_beam");

    @Test
    void eachEntityTypeLivesOrEndsAsItsCodeDecides() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Map<String, String> seen = new TreeMap<>(), expected = new TreeMap<>();
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (!id.m_135827_().equals("anomalies")) continue;
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
            Entity e = type.m_20615_(level);
            // Far from the player and alone, so nothing but its own code acts on it.
            e.m_7678_(5000, 64, 5000, 0, 0);
            level.m_7967_(e);
            if (e instanceof Mob mob) {
                // createAttributes is found by reflection and invoked with no receiver, so it must
                // be public and static; if a mob class has none, getMethod throws and the test
                // fails.
                AttributeSupplier given = ((AttributeSupplier.Builder) e.getClass().getMethod("createAttributes").invoke(null)).m_22265_();
                for (Map.Entry<Attribute, Double> a : given.values().entrySet())
                    assertEquals(a.getValue(), mob.m_21051_(a.getKey()).m_22115_(), id + " " + a.getKey());
            }
            game.tick(60);
            // Removal is checked before liveness, so "dead" means died but still in the level;
            // since expected only holds "removed" or "alive", such an entity always fails the
            // test.
            seen.put(id.m_135815_(), e.m_213877_() ? "removed" : e.m_6084_() ? "alive" : "dead");
            expected.put(id.m_135815_(), GONE_BY_60.contains(id.m_135815_()) ? "removed" : "alive");
            e.m_146870_();
        }
        assertEquals(expected, seen);
    }
}
