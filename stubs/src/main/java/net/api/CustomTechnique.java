// Stand-in for the technique library's CustomTechnique (not served here): a technique id with its skills by slot.
package net.api;

import java.util.Map;
import java.util.TreeMap;

import net.mcreator.jujutsucraft.procedures.AttackContinueProcedure;
import net.mcreator.jujutsucraft.procedures.AttackStrongProcedure;
import net.mcreator.jujutsucraft.procedures.AttackWeakProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public abstract class CustomTechnique {
    private final int id;
    private final String name;
    private final Map<Integer, CustomSkill> skills = new TreeMap<>();

    public CustomTechnique(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public void registerSkill(int slot, CustomSkill skill) { skills.put(slot, skill); }

    public CustomSkill getSkill(int slot) { return skills.get(slot); }

    public Map<Integer, CustomSkill> getAllSkills() { return skills; }

    /**
     * Runs the skill the entity's "skill" names (technique id x 100 + slot), if it is one of this technique's.
     * Slot 20 is the domain expansion: it records the domain id as "skill_domain" for the domain ticks.
     */
    public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        long skill = Math.round(entity.getPersistentData().m_128459_("skill"));
        CustomSkill s = skill / 100 == id ? skills.get((int) (skill % 100)) : null;
        if (s == null) return;
        if (skill % 100 == 20 && getDomainId() != 0) entity.getPersistentData().m_128347_("skill_domain", getDomainId());
        s.execute(world, x, y, z, entity);
    }

    public abstract String getCategory();

    /** Called when an entity takes this technique as its own. */
    public void onSelect(LevelAccessor world, Entity entity) {}

    public Component getDescription() { return Component.m_237113_(name); }

    public ItemStack getDisplayStack() { return ItemStack.f_41583_; }

    /** The advancement that unlocks it; null for none. */
    public ResourceLocation getAdvancementId() { return null; }

    /** The name of a basic attack slot (0 to 2) shown to this entity. */
    public Component getBasicAttackName(int slotIndex, Entity entity) { return Component.m_237115_("jjclibrary.basic_attack" + (slotIndex + 1)); }

    /**
     * One tick of a basic attack (slot 0 weak, 1 strong, 2 continuous), unless a BasicAttackEvent listener cancelled it:
     * JujutsuCraft's plain attack of that kind.
     */
    public void executeBasicAttack(LevelAccessor world, double x, double y, double z, Entity entity, int slotIndex) {
        switch (slotIndex) {
            case 0 -> AttackWeakProcedure.execute(world, x, y, z, entity);
            case 1 -> AttackStrongProcedure.execute(world, x, y, z, entity);
            case 2 -> AttackContinueProcedure.execute(world, x, y, z, entity);
            default -> { }
        }
    }

    /** Whether the technique is kept out of the player's technique list. */
    public boolean isHidden(Player player) { return false; }

    /** 0: the technique has no domain. */
    public int getDomainId() { return 0; }

    public String getDomainOutsideBlock(Entity entity) { return null; }

    public String getDomainInsideBlock(Entity entity) { return null; }

    public String getDomainFloorBlock(Entity entity) { return null; }

    public void executeDomainActive(LevelAccessor world, double x, double y, double z, Entity entity) {}

    /** Whether its users see Sukuna's otherwise invisible slashes. */
    public boolean canSeeSukunaSlashes() { return false; }

    /** The slot of its signature skill; 0 for none. */
    public int getMainSkillSlot() { return 0; }
}
