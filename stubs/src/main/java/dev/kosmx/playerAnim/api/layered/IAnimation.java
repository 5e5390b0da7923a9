// Stand-in for PlayerAnimator's IAnimation (not served here): one animation layer of a player.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
}
