// Stand-in for Minecraft's ChannelAccess (not served here): the sound engine's channels.
package net.minecraft.client.sounds;

import java.util.function.Consumer;

import com.mojang.blaze3d.audio.Channel;

public class ChannelAccess {
    /** One playing sound's channel; work on it is run through the handle. */
    public static class ChannelHandle {
        private final Channel channel;

        public ChannelHandle(Channel channel) { this.channel = channel; }

        /**
         * Runs here at once, where Minecraft queues it.
         */
        public void m_120154_(Consumer<Channel> task) { task.accept(channel); }
    }
}
