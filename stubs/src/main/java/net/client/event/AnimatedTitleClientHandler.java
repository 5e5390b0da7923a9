// Stand-in for the technique library's AnimatedTitleClientHandler (not served here): who is speaking a chant title on the client.
package net.client.event;

public class AnimatedTitleClientHandler {
    /** The entity id of the speaker of the title shown; -1 for none. */
    public static int currentSpeakerId = -1;
    public static boolean isSpeaking;
}
