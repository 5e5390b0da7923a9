// Stand-in for Minecraft's LivingEntity (not served here): only what the parts call.
package net.minecraft.world.entity;

import java.util.ConcurrentModificationException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final AttributeMap attributeMap = new AttributeMap(attributes);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private Brain<?> brain;
    private LivingEntity lastHurtByMob;
    private boolean dead;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int lastHurtByMobTimestamp;

    public int f_20916_;
    /** The amount of the last hit that landed (lastHurt). */
    protected float f_20898_;
    public int f_20919_;
    public float f_20920_, f_20921_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    /** Whether the arm is swinging, and the ticks of the swing. */
    public boolean f_20911_;
    public int f_20913_;
    protected int f_20935_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // The attributes the host gives every living entity, then those its type was given.
        createLivingAttributes().m_22265_().values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier != null) supplier.values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        m_21153_(m_21233_());
    }

    @Override
    protected void m_8097_() { f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F); }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22278_, 0.0)
                .m_22268_(Attributes.f_22279_, 0.7).m_22268_(Attributes.f_22284_, 0.0).m_22268_(Attributes.f_22285_, 0.0);
    }

    // attributes; null for one the entity was not given
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public double m_21133_(Attribute attribute) { return m_21051_(attribute).value(); }
    public AttributeMap m_21204_() { return attributeMap; }

    // health
    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH_ID); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    public float m_6080_() { return f_20885_; }
    public void m_21153_(float health) { f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, m_21233_()))); }
    /** Heals unless a LivingHealEvent listener cancels it (the amount may change). */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + event.getAmount());
    }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    /** No effect of the stand-in gives absorption hearts. */
    public float m_6103_() { return 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    // effects
    /** A new effect is added; one already active is updated by the host's rule (MobEffectInstance.m_19558_), and its
     *  attribute modifiers are applied again for the amplifier it then has. */
    public boolean m_7292_(MobEffectInstance effect) {
        // No canBeAffected check is made and no MobEffectEvent is posted in this stub, unlike
        // Minecraft with Forge.
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old == null) {
            effects.put(effect.getEffect(), effect);
            effect.getEffect().m_6385_(this, attributeMap, effect.m_19564_());
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (!old.m_19558_(effect)) return false;
        old.getEffect().m_6386_(this, attributeMap, oldAmplifier);
        old.getEffect().m_6385_(this, attributeMap, old.m_19564_());
        return true;
    }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = effects.remove(effect);
        if (removed != null) effect.m_6386_(this, attributeMap, removed.m_19564_());
        return removed != null;
    }
    public java.util.Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    /** Sets the effect as given (the client takes the server's this way); attribute modifiers follow effects on the server only. */
    public void m_147207_(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = effects.put(effect.getEffect(), effect);
        if (m_9236_().m_5776_()) return;
        if (old != null) old.getEffect().m_6386_(this, attributeMap, old.m_19564_());
        effect.getEffect().m_6385_(this, attributeMap, effect.m_19564_());
    }
    /** Takes the effect away without its removal work (the client, told by the server). */
    public MobEffectInstance m_6234_(MobEffect effect) { return effects.remove(effect); }

    // damage and death
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Within the hurt immunity only a hit bigger than the last one lands, and deals only what it has above it.
        boolean immune = f_19802_ > 10;
        if (immune && amount <= f_20898_) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, immune ? amount - f_20898_ : amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) return false;
        // Armor, enchantments and absorption do not lessen the damage in this stub, unlike
        // Minecraft.
        m_21153_(m_21223_() - hurt.getAmount());
        f_20898_ = amount;
        if (!immune) { f_19802_ = 20; f_20916_ = 10; }
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        SoundEvent sound = immune ? null : m_7975_(source);
        if (sound != null) m_5496_(sound, 1.0F, 1.0F);
        if (m_21224_()) m_6667_(source);
        return true;
    }
    /** The host's knockback: thrown the opposite way to (x, z), horizontally, lifted a little when on the ground; knockback
     *  resistance lessens it and none is taken for a strength of 0 or less. */
    public void m_147240_(double strength, double x, double z) {
        // No LivingKnockBackEvent is posted in this stub, unlike Forge, where a listener may
        // change or cancel the knockback.
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        f_19812_ = true;
        Vec3 motion = m_20184_(), push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_, motion.f_82481_ / 2.0 - push.f_82481_);
    }
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (m_9236_().m_5776_()) return;
        // Forge's death loot: the drops are gathered, LivingDropsEvent may take from them, the rest land.
        capturedDrops = new java.util.ArrayList<>();
        // The looting level is always 0 in this stub; Forge takes it from the killer through a
        // LootingLevelEvent.
        m_7472_(source, 0, source.m_7639_() instanceof Player);
        // A player drops all it carries (the host's Inventory.dropAll); here that holds its equipment too.
        if (this instanceof Player player) {
            // Done even where Minecraft's keepInventory game rule would keep the items.
            for (EquipmentSlot slot : EquipmentSlot.values()) { m_19983_(m_6844_(slot)); m_8061_(slot, ItemStack.f_41583_); }
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) { m_19983_(player.m_150109_().m_8020_(i)); player.m_150109_().m_6836_(i, ItemStack.f_41583_); }
        }
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDropsEvent(this, source, drops))) drops.forEach(m_9236_()::m_7967_);
    }
    /** Killed (the kill command): a living entity takes the generic kill damage, which nothing withstands. */
    @Override public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }
    /** The entity's own drops on death (beside its equipment): none unless a subclass adds some. */
    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) {}
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_()) {
            m_142687_(RemovalReason.KILLED);
            m_21226_();
        }
    }
    /** No experience orbs exist in the stand-in. */
    protected void m_21226_() {}
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity entity) { lastHurtByMob = entity; lastHurtByMobTimestamp = f_19797_; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    /** Whether it may attack the target: not a target that cannot be hurt, a spectator or one that is dead. */
    public boolean canAttack(LivingEntity target) { return !target.m_20147_() && !target.m_5833_() && target.m_6084_(); }
    /** The head turn a server update sends (no smoothing steps here: the head turns at once). */
    public void lerpHeadTo(float yRot, int steps) { m_5616_(yRot); }
    @Override public void m_5616_(float yaw) { f_20885_ = yaw; }
    @Override public void m_5618_(float yaw) { f_20883_ = yaw; }
    public MobType m_6336_() { return MobType.f_21640_; }
    /** Whether it needs no air under water: not unless a subclass says so. */
    public boolean m_8028_() { return false; }

    // equipment and item use
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public Iterable<ItemStack> m_6168_() {
        return java.util.List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }
    /**
     * Always RIGHT in this stub; a left-handed mob or player gives LEFT in Minecraft.
     */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    /** The pickup animation of a taken item entity plays on clients; the stand-in's clients do not show it. */
    public void m_7938_(Entity taken, int count) {}
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        usedHand = hand;
        // No LivingEntityUseItemEvent.Start is posted in this stub; in Forge a listener may change
        // the duration or stop the use.
        f_20935_ = stack.m_41720_().m_8105_(stack);
    }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public int m_21212_() { return f_20935_; }
    public InteractionHand m_7655_() { return usedHand; }
    /** Blocking: using an item whose use animation is BLOCK. */
    public boolean m_21254_() { return m_6117_() && useItem.m_41720_().m_6164_(useItem) == net.minecraft.world.item.UseAnim.BLOCK; }
    public void m_5810_() { useItem = ItemStack.f_41583_; f_20935_ = 0; }
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        // The hand and updateSelf are ignored in this stub; Minecraft also records the hand and
        // sends the swing to clients.
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) { f_20913_ = -1; f_20911_ = true; }
    }
    public float m_21324_(float partialTick) { return f_20920_ + (f_20921_ - f_20920_) * partialTick; }

    // brain
    protected Brain.Provider<?> m_5490_() { return new Brain.Provider<>(); }
    public Brain<?> m_6274_() {
        if (brain == null) brain = m_5490_().makeBrain();
        return brain;
    }

    // pushing
    @Override public boolean m_6094_() { return m_6084_() && !m_5833_(); }
    /** A living entity can be aimed at while it is in the world. */
    @Override public boolean m_6087_() { return !m_213877_(); }
    protected void m_6138_() {
        for (LivingEntity other : m_9236_().m_6443_(LivingEntity.class, m_20191_(), e -> e != this && e.m_6094_())) m_7324_(other);
    }

    // ticking
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        m_8107_();
    }
    @Override
    public void m_6075_() {
        f_20920_ = f_20921_;
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        super.m_6075_();
        if (f_20916_ > 0) f_20916_--;
        if (m_21224_()) m_6153_();
        // Effects tick on both sides; one that runs out is removed by the server, which tells the client. As in the host,
        // an effect added or removed while the effects tick ends this tick's pass (the rest tick next time).
        try {
            for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
                MobEffectInstance effect = it.next();
                if (!effect.tick(this) && !m_9236_().m_5776_()) {
                    it.remove();
                    effect.getEffect().m_6386_(this, attributeMap, effect.m_19564_());
                }
            }
        } catch (ConcurrentModificationException e) {
        }
    }
    /** Per-tick movement: applies the motion with drag (the stand-in has no gravity), item use and arm swing. */
    public void m_8107_() {
        // The item in use ticks each tick and is finished (eaten, drunk, ...) when its time is up.
        if (m_6117_()) {
            useItem.m_41720_().m_5929_(m_9236_(), this, useItem, f_20935_);
            if (--f_20935_ <= 0) {
                useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
                m_5810_();
            }
        }
        // The swing always lasts 6 ticks here; in Minecraft haste and mining fatigue change it.
        if (f_20911_ && ++f_20913_ >= 6) { f_20913_ = 0; f_20911_ = false; }
        f_20921_ = f_20911_ ? f_20913_ / 6.0F : 0.0F;
        Vec3 motion = m_20184_();
        f_267362_.update((float) motion.m_165924_());
        if (motion.m_82556_() > 1.0E-7) {
            move(motion);
            m_20334_(motion.f_82479_ * 0.91, motion.f_82480_ * 0.98, motion.f_82481_ * 0.91);
        }
        m_6138_();
    }

    // saving
    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", m_21223_()); tag.m_128365_("Attributes", attributeMap.m_22180_()); }
    /** As the host: the attributes (on the server) before the health, so the health is kept within the loaded max health. */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Attributes", 9) && !m_9236_().m_5776_()) attributeMap.m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
