// Stand-in for Lodestone's ClientTickCounter (not served here): client ticks and partial tick; the host's client tick calls clientTick.
package team.lodestar.lodestone.systems.client;

public class ClientTickCounter {
    public static int ticksInGame;
    public static float partialTicks;

    public static void clientTick() {
        ticksInGame++;
    }

    public static float getTotal() {
        return ticksInGame + partialTicks;
    }
}
