// Stand-in for Minecraft's Mob (not served here): only what the parts call.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    protected MoveControl f_21342_;
    protected PathNavigation navigation;
    protected int f_21364_;
    private LivingEntity target;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private boolean noAi, canPickUpLoot, persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21342_ = new MoveControl(this);
        navigation = m_6037_(level);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0).m_22268_(Attributes.f_22282_, 0.0);
    }

    protected void m_8099_() {}
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation m_21573_() { return navigation; }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity newTarget) {
        if (newTarget == target) return;
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (!MinecraftForge.EVENT_BUS.post(event)) target = event.getNewTarget();
    }
    /** A melee hit on the target with the mob's attack damage. */
    public boolean m_7327_(Entity target) {
        // Deals attack damage only; Minecraft's Mob also adds enchantment damage, knockback and
        // fire aspect.
        m_21011_(InteractionHand.MAIN_HAND, false);
        return target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }
    /** A mob's equipment is kept where every living entity's is. */
    @Override public void m_8061_(EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) { super.m_8061_(slot, stack); }
    /** Aggressive while it has a target. */
    public boolean m_5912_() { return target != null; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21530_() { persistenceRequired = true; }
    public void m_21553_(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    /** The chance the item in the slot drops on death (the stand-in drops no equipment, but keeps the chances). */
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    /** A player's interaction with the mob: a living mob's own (m_6071_) when it takes the action, else the entity's. */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        InteractionResult result = m_6071_(player, hand);
        if (result == InteractionResult.SUCCESS || result == InteractionResult.CONSUME) return result;
        return super.m_6096_(player, hand);
    }
    /** A player's right-click on the mob: nothing happens unless a subclass says so. */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    protected SoundEvent m_5592_() { return null; }

    /**
     * Returns the data unchanged; Minecraft's Mob also gives a random follow-range bonus and may
     * make the mob left-handed.
     */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    /** The mob's own server-side thinking (brains tick here). */
    protected void m_8024_() {}

    @Override
    public void m_8107_() {
        if (!noAi && !m_9236_().m_5776_()) {
            m_8024_();
            navigation.tick();
        }
        super.m_8107_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("NoAI", noAi);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        noAi = tag.m_128471_("NoAI");
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
