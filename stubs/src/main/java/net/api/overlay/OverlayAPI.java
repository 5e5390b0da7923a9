// Stand-in for the technique library's OverlayAPI (not served here): the meter a player's HUD shows, kept per player.
package net.api.overlay;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;

public class OverlayAPI {
    /** A labelled meter: value filled segments of max, in the fill and empty colours. */
    public record Meter(String label, int value, int max, ChatFormatting fill, ChatFormatting empty) {}

    /** The meter each player's HUD shows, by player UUID. */
    public static final Map<UUID, Meter> METERS = new ConcurrentHashMap<>();

    public static void setMeterOverlay(Player player, String label, int value, int max, ChatFormatting fill, ChatFormatting empty) {
        METERS.put(player.m_20148_(), new Meter(label, value, max, fill, empty));
    }

    public static void clearOverlay(Player player) { METERS.remove(player.m_20148_()); }
}
