// Stand-in for Minecraft's CombatRules (not served here): how armor lowers damage.
package net.minecraft.world.damagesource;

public class CombatRules {
    /** Damage left after armor: each effective armor point takes 4%, toughness keeps more armor effective against big hits. */
    public static float m_19272_(float damage, float armor, float toughness) {
        float effective = Math.max(armor * 0.2F, Math.min(armor - damage / (2.0F + toughness / 4.0F), 20.0F));
        return damage * (1.0F - effective / 25.0F);
    }
}
