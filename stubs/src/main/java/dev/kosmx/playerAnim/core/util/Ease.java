// Stand-in for PlayerAnimator's Ease (not served here): the easing curves the parts name.
package dev.kosmx.playerAnim.core.util;

public enum Ease { INOUTQUAD }
