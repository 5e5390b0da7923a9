// Stand-in for the animation engine's SAEMoLangRegistry (not served here): MoLang queries animations can read, kept by name.
package net.slyrienengine.animator.molang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.world.entity.player.Player;

public class SAEMoLangRegistry {
    public static final Map<String, Function<Player, Float>> QUERIES = new ConcurrentHashMap<>();

    public static void register(String name, Function<Player, Float> query) { QUERIES.put(name, query); }
}
