// Stand-in for the technique library's ChantHelper (not served here): shows a chant line to the players around the chanter.
package net.api.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ChantHelper {
    /** Every player within 64 blocks gets the translated line in the given colour. The volume is for a chant sound, which is not played here. */
    public static void broadcastChant(Entity entity, String key, int color, float volume) {
        if (entity.m_9236_().m_5776_()) return;
        for (Player player : entity.m_9236_().m_6443_(Player.class, entity.m_20191_().m_82400_(64), p -> true))
            player.m_5661_(Component.m_237115_(key).m_130948_(Style.f_131099_.m_178520_(color)), false);
    }

    /** A speech bubble over the entity: every player within 64 blocks gets the line (a key or plain text) on the action bar. */
    public static void broadcastMangaBubble(Entity entity, String text, int durationTicks) {
        if (entity.m_9236_().m_5776_()) return;
        for (Player player : entity.m_9236_().m_6443_(Player.class, entity.m_20191_().m_82400_(64), p -> true))
            player.m_5661_(Component.m_237115_(text), true);
    }
}
