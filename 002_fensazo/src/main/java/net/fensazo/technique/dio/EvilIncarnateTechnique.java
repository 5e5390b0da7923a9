/*
 * Defines custom technique 777, which binds three skill slots and, while a stand is active,
 * replaces the three basic attacks with stand attacks. Each skill's execute delegates to a
 * universal or dio routine and then calls cleanup, which zeroes the charge and skill counters and
 * removes the cursed-technique effect. The time-stop slot skips cleanup only while charging,
 * returning early so its count is kept. Slot behaviour is chosen from flags in the entity's
 * persistent data, so one slot can resume, skip or stop time.
 */
package net.fensazo.technique.dio;

import net.fensazo.registry.ModEffects;
import net.fensazo.registry.NbtRegistry;
import net.fensazo.technique.universal.StandAttackContinue;
import net.fensazo.technique.universal.StandAttackStrong;
import net.fensazo.technique.universal.StandAttackWeak;
import net.fensazo.technique.universal.StandToggle;
import net.fensazo.technique.universal.TimeSkip;
import net.fensazo.technique.universal.TimeStop;
import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;

public class EvilIncarnateTechnique extends CustomTechnique {
    public static final int TECHNIQUE_ID = 777;

    public EvilIncarnateTechnique() {
        super(TECHNIQUE_ID, "Evil Incarnate");

        registerSkill(4, new CustomSkill("Toggle Stand", 0, true, false) {
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                if (entity instanceof Player player) StandToggle.execute(player);
                cleanup(entity);
            }
        });

        // The reflex reports itself hidden while the counter cooldown effect is present, which
        // matches the early return in DIOCounter.
        registerSkill(5, new CustomSkill("WRYYY Reflex", 50, false, false) {
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                if (entity instanceof Player player) DIOCounter.execute(player);
                cleanup(entity);
            }
            public boolean isHidden(LevelAccessor world, Entity entity) {
                return entity instanceof LivingEntity living && living.m_21023_(ModEffects.DIO_COUNTER_COOLDOWN.get());
            }
        });

        registerSkill(9, new CustomSkill("Time Stop", 1000.0, false, false) {
            // Name and cost follow the same order as execute: an active time stop (positive
            // THE_WORLD_ACTIVE) comes first, then a missing stand, then the base name and cost.
            public String getName(LevelAccessor world, Entity entity) {
                if (entity.getPersistentData().m_128451_(NbtRegistry.THE_WORLD_ACTIVE) > 0) {
                    return "Resume Time";
                } else if (!entity.getPersistentData().m_128471_(NbtRegistry.STAND_ACTIVE)) {
                    return "Time Skip";
                } else {
                    return this.name;
                }
            }
            public double getCost(LevelAccessor world, Entity entity) {
                if (entity.getPersistentData().m_128451_(NbtRegistry.THE_WORLD_ACTIVE) > 0) {
                    return 0.0;
                } else if (!entity.getPersistentData().m_128471_(NbtRegistry.STAND_ACTIVE)) {
                    return 100.0;
                } else {
                    return this.cost;
                }
            }
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                if (entity instanceof LivingEntity caster) {
                    boolean isStandActive = caster.getPersistentData().m_128471_(NbtRegistry.STAND_ACTIVE);

                    // Resuming is checked before the stand flag, so time can be resumed even after
                    // the stand is dismissed.
                    if (caster.getPersistentData().m_128451_(NbtRegistry.THE_WORLD_ACTIVE) > 0) {
                        if (world instanceof ServerLevel level) TimeStop.resumeTime(level, caster);
                        cleanup(caster);
                        return;
                    }

                    if (!isStandActive) {
                        if (world instanceof ServerLevel level) TimeSkip.execute(level, caster);
                        cleanup(caster);
                        return;
                    }

                    boolean isHeaven = caster.getPersistentData().m_128471_(NbtRegistry.HEAVEN_ASCENDED);
                    if (isHeaven) {
                        // Heaven skips charging and passes 2, 0.0 and 12000 in the slots the
                        // charged branch calls chant level, cost and duration, with 128.0 in place
                        // of 64.0.
                        if (world instanceof ServerLevel level) TimeStop.execute(level, caster, 2, 0.0, 12000, 128.0, true);
                        cleanup(caster);
                        return;
                    }

                    // Charge while the key is held; longer charge gives a stronger time stop
                    boolean keyHeld = entity.getPersistentData().m_128471_(NbtRegistry.PRESS_Z);
                    // Each call adds one to CNT1, and while PRESS_Z stays true the method returns
                    // before cleanup, so the count carries over to the next call.
                    double charge = entity.getPersistentData().m_128459_(NbtRegistry.CNT1) + 1;
                    entity.getPersistentData().m_128347_(NbtRegistry.CNT1, charge);

                    // Charging ends at 20 even if the key is still held, and releasing earlier
                    // fires with whatever charge has built up.
                    if (keyHeld && charge < 20) return;

                    if (world instanceof ServerLevel level) {
                        int chantLevel, duration;
                        double cost;
                        // Tiers by charge: 20 or more gives level 2, duration 180 and cost 1500;
                        // 10 to 19 gives 1, 120 and 1200; below 10 gives 0, 60 and 1000. A single
                        // tap gives a charge of 1, the lowest tier.
                        if (charge >= 20) { chantLevel = 2; duration = 180; cost = 1500; }
                        else if (charge >= 10) { chantLevel = 1; duration = 120; cost = 1200; }
                        else { chantLevel = 0; duration = 60; cost = 1000; }
                        TimeStop.execute(level, caster, chantLevel, cost, duration, 64.0, true);
                    }
                    cleanup(caster);
                }
            }
        });
    }

    /**
     * Zeroing CNT1 makes the next time-stop cast start charging from 1; the cursed-technique
     * effect is removed only for living entities.
     */
    private static void cleanup(Entity entity) {
        entity.getPersistentData().m_128347_(NbtRegistry.CNT1, 0);
        entity.getPersistentData().m_128347_(NbtRegistry.SKILL, 0);
        if (entity instanceof LivingEntity living) living.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
    }

    /**
     * Basic attacks are replaced exactly while STAND_ACTIVE is true, and a missing key reads as
     * false.
     */
    public boolean overridesBasicAttacks(Entity entity) {
        return entity.getPersistentData().m_128471_(NbtRegistry.STAND_ACTIVE);
    }

    @Override
    public Component getBasicAttackName(int slotIndex, Entity entity) {
        if (overridesBasicAttacks(entity)) {
            // slotIndex starts at 0, so slot 0 looks up the key anomalies_time.technique.attack1.
            return Component.m_237115_("anomalies_time.technique.attack" + (slotIndex + 1));
        }
        return super.getBasicAttackName(slotIndex, entity);
    }

    public void executeBasicAttack(LevelAccessor world, double x, double y, double z, Entity entity, int slotIndex) {
        // The stand attacks run only when m_5776_ returns false, and indices other than 0 to 2
        // match no case and do nothing.
        if (!world.m_5776_()) {
            switch (slotIndex) {
                case 0: StandAttackWeak.execute(world, x, y, z, entity); break;
                case 1: StandAttackStrong.execute(world, x, y, z, entity); break;
                case 2: StandAttackContinue.execute(world, entity); break;
            }
        }
    }

    public String getCategory() { return "Time"; }
    public Component getDescription() { return Component.m_237113_("The technique of a vampiric overlord, granting command over a powerful Stand and time itself."); }
    public ItemStack getDisplayStack() { return new ItemStack(Items.f_42524_); }
    public ResourceLocation getAdvancementId() { return new ResourceLocation("anomalies_time", "evil_incarnate_chosen"); }
    public boolean isHidden(Player player) { return false; }
}
