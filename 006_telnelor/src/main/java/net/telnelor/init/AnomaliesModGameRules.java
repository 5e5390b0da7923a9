package net.telnelor.init;

import net.minecraft.world.level.GameRules;

/**
 * Game rules are registered when this class loads, so it must load before worlds read them.
 */
public class AnomaliesModGameRules {

    // Whether possession is permanent.
    public static final GameRules.Key<GameRules.BooleanValue> RULE_PERMANENT_POSSESSION =
            GameRules.m_46189_("anomaliesPermanentPossession", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(false));

    // How long the temporary possession lasts in ticks.
    // Default is 1200 ticks (1 minute).
    public static final GameRules.Key<GameRules.IntegerValue> RULE_POSSESSION_DURATION =
            GameRules.m_46189_("anomaliesPossessionDuration", GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(1200));

    // Force class loading
    public static void init() {
    }
}
