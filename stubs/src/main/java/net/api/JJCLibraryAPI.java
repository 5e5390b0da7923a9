// Stand-in for the technique library's JJCLibraryAPI (not served here): registered techniques, blockers, defeat advancements, casts, the skill ticker and the damage modifiers.
package net.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.api.ai.AIUtils;
import net.api.modifier.ModifierSystem;
import net.api.weapon.IWeaponCursedTechnique;
import net.event.BasicAttackEvent;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class JJCLibraryAPI {
    private static final Map<Integer, CustomTechnique> TECHNIQUES = new LinkedHashMap<>();
    private static final List<Predicate<Player>> SECOND_TECHNIQUE_BLOCKERS = new ArrayList<>();
    private static final List<Predicate<Entity>> CAST_BLOCKERS = new ArrayList<>();
    private static final Map<EntityType<?>, ResourceLocation> DEFEAT_ADVANCEMENTS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, Supplier<ItemStack>> MOB_BODY_ITEMS = new LinkedHashMap<>();

    public static void registerTechnique(CustomTechnique technique) { TECHNIQUES.put(technique.getId(), technique); }

    public static CustomTechnique getTechnique(int id) { return TECHNIQUES.get(id); }

    public static Map<Integer, CustomTechnique> getTechniques() { return Collections.unmodifiableMap(TECHNIQUES); }

    /** The registered technique's name, or "None". */
    public static String getTechniqueName(int id) { return TECHNIQUES.containsKey(id) ? TECHNIQUES.get(id).getName() : "None"; }

    public static void registerSecondTechniqueBlocker(Predicate<Player> blocker) { SECOND_TECHNIQUE_BLOCKERS.add(blocker); }

    public static boolean isSecondTechniqueBlocked(Player player) { return SECOND_TECHNIQUE_BLOCKERS.stream().anyMatch(b -> b.test(player)); }

    public static void registerTechniqueCastBlocker(Predicate<Entity> blocker) { CAST_BLOCKERS.add(blocker); }

    /** Asked before the library starts a cast. */
    public static boolean isCastBlocked(Entity entity) { return CAST_BLOCKERS.stream().anyMatch(b -> b.test(entity)); }

    public static void registerDefeatAdvancement(EntityType<?> type, ResourceLocation advancement) { DEFEAT_ADVANCEMENTS.put(type, advancement); }

    /** The items a mob of the type carries in its body (as a player's BodyItem), made fresh for each mob. */
    public static void registerMobBodyItem(EntityType<?> type, Supplier<ItemStack> item) { MOB_BODY_ITEMS.put(type, item); }

    /** The technique mobs of a type are set up with (MobSystem.setupMobStats); 0 for a type none was given. */
    static final Map<ResourceLocation, Integer> MOB_TECHNIQUES = new HashMap<>();

    public static int getTechniqueForMob(ResourceLocation mobType) { return MOB_TECHNIQUES.getOrDefault(mobType, 0); }

    /** Gives the player a second technique (its PlayerCurseTechnique2). */
    public static void grantSecondaryTechnique(Player player, int techniqueId) {
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> vars.PlayerCurseTechnique2 = techniqueId);
    }

    /**
     * A mob using a registered technique: when it runs no skill and may start one, it casts one of the
     * technique's non-passive skills at random, then cools down for 100 ticks.
     */
    public static void executeTechniqueAI(LevelAccessor world, double x, double y, double z, Entity entity, int techniqueId) {
        CustomTechnique technique = TECHNIQUES.get(techniqueId);
        if (technique == null || AIUtils.getDouble(entity, "skill") != 0 || !LogicStartProcedure.execute(entity) || isCastBlocked(entity)) return;
        List<Integer> slots = new ArrayList<>();
        technique.getAllSkills().forEach((slot, skill) -> { if (!skill.isPassive()) slots.add(slot); });
        if (slots.isEmpty()) return;
        int slot = slots.get((int) (Math.random() * slots.size()));
        if (!payForCast(entity, techniqueId * 100.0 + slot)) return;
        ResetCounterProcedure.execute(entity);
        AIUtils.setSkill(entity, techniqueId * 100.0 + slot);
        technique.execute(world, x, y, z, entity);
        AIUtils.applyCursedTechnique(entity);
        AIUtils.applyCooldown(entity, 100);
    }

    /**
     * Whether the entity may cast the skill (technique id x 100 + slot) now: no cast blocker forbids it and, for a
     * skill of a registered technique, the skill is not hidden from the entity and, for a player, its cost is within the
     * player's PlayerCursePower; that cost is then paid (a mob's AI casts whatever its "MobCursePower", which the payment
     * takes no lower than 0).
     */
    public static boolean payForCast(Entity entity, double skill) {
        if (isCastBlocked(entity)) return false;
        long id = Math.round(skill);
        CustomTechnique technique = TECHNIQUES.get((int) (id / 100));
        CustomSkill custom = technique == null ? null : technique.getSkill((int) (id % 100));
        if (custom == null) return true;
        if (custom.isHidden(entity.m_9236_(), entity)) return false;
        if (entity instanceof Player player && player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(vars -> vars.PlayerCursePower).orElse(0.0) < custom.getCost()) return false;
        ChangeCurseEnergyProcedure.execute(entity, -custom.getCost());
        return true;
    }

    /**
     * Each server tick of a living entity, as the host runs skills from the cursed technique effect's tick: while it has
     * that effect and its "skill" is not 0, that skill (technique id x 100 + slot, or the weapon skill of a held
     * IWeaponCursedTechnique) runs; slots 0 to 2 that the technique has no skill in are its basic attacks. A skill ends
     * when it sets "skill" to 0 (the effect is then removed) or removes the effect; a skill no registered technique or
     * held weapon has ends at once. While the entity has the domain expansion effect, the technique whose domain id is
     * its "skill_domain" runs its active domain.
     */
    @SubscribeEvent
    public static void tickActiveSkill(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        Level level = entity.m_9236_();
        if (level.m_5776_()) return;
        double x = entity.m_20185_(), y = entity.m_20186_(), z = entity.m_20189_();
        MobEffect cursedTechnique = JujutsucraftModMobEffects.CURSED_TECHNIQUE.get();
        long skill = Math.round(entity.getPersistentData().m_128459_("skill"));
        if (skill == 0) entity.m_21195_(cursedTechnique);
        else if (!entity.m_21023_(cursedTechnique)) endSkill(entity);
        else {
            IWeaponCursedTechnique weapon = heldWeapon(entity, skill);
            CustomTechnique technique = TECHNIQUES.get((int) (skill / 100));
            int slot = (int) (skill % 100);
            if (weapon != null) weapon.executeWeaponSkill(level, x, y, z, entity);
            else if (technique != null && slot >= 0 && slot <= 2 && technique.getSkill(slot) == null) {
                if (!MinecraftForge.EVENT_BUS.post(new BasicAttackEvent(entity, slot))) technique.executeBasicAttack(level, x, y, z, entity, slot);
            } else if (technique == null || technique.getSkill(slot) == null) endSkill(entity);
            else technique.execute(level, x, y, z, entity);
            if (entity.getPersistentData().m_128459_("skill") == 0) entity.m_21195_(cursedTechnique);
            else if (!entity.m_21023_(cursedTechnique)) endSkill(entity);
        }
        double domain = entity.getPersistentData().m_128459_("skill_domain");
        if (domain != 0 && entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
            for (CustomTechnique technique : TECHNIQUES.values())
                if (technique.getDomainId() == domain) technique.executeDomainActive(level, x, y, z, entity);
    }

    /** A player who kills a mob of a type with a defeat advancement is awarded that advancement (each of its criteria). */
    @SubscribeEvent
    public static void awardDefeatAdvancement(LivingDeathEvent event) {
        ResourceLocation id = DEFEAT_ADVANCEMENTS.get(event.getEntity().m_6095_());
        if (id == null || !(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement != null) for (String criterion : advancement.m_138325_()) player.m_8960_().m_135988_(advancement, criterion);
    }

    /** The damage a living entity deals is multiplied by the registered global modifiers' damage multipliers. */
    @SubscribeEvent
    public static void applyDamageModifiers(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof LivingEntity attacker)
            event.setAmount(event.getAmount() * ModifierSystem.getDamageMultiplier(attacker, !attacker.m_21205_().m_41619_()));
    }

    /** The held item (main hand first) whose weapon skill is the given skill, or null. */
    private static IWeaponCursedTechnique heldWeapon(LivingEntity entity, long skill) {
        for (ItemStack stack : new ItemStack[] {entity.m_21205_(), entity.m_21206_()})
            if (skill != 0 && stack.m_41720_() instanceof IWeaponCursedTechnique w && Math.round(w.getWeaponSkillId()) == skill) return w;
        return null;
    }

    /** Ends the entity's skill: "skill" back to 0, counters and key state cleared, the cursed technique effect removed. */
    public static void endSkill(Entity entity) {
        entity.getPersistentData().m_128347_("skill", 0);
        entity.getPersistentData().m_128379_("PRESS_Z", false);
        ResetCounterProcedure.execute(entity);
        if (entity instanceof LivingEntity living) living.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
    }
}
