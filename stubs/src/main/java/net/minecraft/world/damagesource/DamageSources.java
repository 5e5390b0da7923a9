// Stand-in for Minecraft's DamageSources (not served here): only what the parts call.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Every call looks the type up again and returns a new DamageSource, where Minecraft builds fixed
 * sources such as magic or generic once and returns that same object, so compare sources by type
 * here, not by identity.
 */
public class DamageSources {
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) { this.registries = registries; }

    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(registries.m_175515_(Registries.f_268580_).m_246971_(key), direct, causing);
    }
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC, null, null); }
    public DamageSource m_269299_(Entity projectile, Entity owner) { return source(DamageTypes.THROWN, projectile, owner); }
    public DamageSource m_269341_() { return source(DamageTypes.f_268724_, null, null); }
    public DamageSource m_269333_(LivingEntity attacker) { return source(DamageTypes.MOB_ATTACK, attacker, attacker); }
    public DamageSource m_269075_(Player attacker) { return source(DamageTypes.PLAYER_ATTACK, attacker, attacker); }
    public DamageSource m_269264_() { return source(DamageTypes.GENERIC, null, null); }
    public DamageSource m_287172_() { return source(DamageTypes.f_286979_, null, null); }
}
