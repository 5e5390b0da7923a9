// Stand-in for Minecraft's DamageSource (not served here): only what the parts call.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causing, direct;

    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.is(key); }
    /** The message id: no damage type data is loaded here, so a type goes by its key's path ("mob_attack", "magic"). */
    public String m_19385_() { return type instanceof Holder.Reference<DamageType> ref ? ref.key().m_135782_().m_135815_() : type.m_203334_().msgId(); }
    public Entity m_7640_() { return direct; }
    public Entity m_7639_() { return causing; }
    @Override public String toString() { return "DamageSource(" + type + ", " + causing + ")"; }
}
