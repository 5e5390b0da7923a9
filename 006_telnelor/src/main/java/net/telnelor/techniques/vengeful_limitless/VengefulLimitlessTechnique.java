/*
 * Defines technique 2300, "Vengeful Limitless", which registers seven skills in slots 3 to 8 and
 * 20. Each skill is an anonymous CustomSkill that passes its call to a static execute method. The
 * domain uses the technique ID as its domain ID, names its barrier, inside and floor blocks by
 * registry string, and hands its active behaviour to VengefulUnlimitedVoidActive. The other
 * overrides supply fixed display data: the "Omega" category, a vanilla item icon, a literal
 * description and the advancement anomalies:vengeful_limitless_unlocked.
 */
package net.telnelor.techniques.vengeful_limitless;

import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.mcreator.jujutsucraft.procedures.InfinityProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;

public class VengefulLimitlessTechnique extends CustomTechnique {
    public static final int TECHNIQUE_ID = 2300;

    public VengefulLimitlessTechnique() {
        super(TECHNIQUE_ID, "Vengeful Limitless");

        // Base techniques from original Limitless but amplified
        registerSkill(3, new CustomSkill("Infinity", 0, true, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                InfinityProcedure.execute(world, x, y, z, entity);
            }
        });

        registerSkill(4, new CustomSkill("Amped Blue", 200, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                net.telnelor.techniques.vengeful_limitless.skills.VengefulAmpedBlue.execute(world, x, y, z, entity);
            }
        });

        registerSkill(5, new CustomSkill("Amped Red", 200, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                net.telnelor.techniques.vengeful_limitless.skills.VengefulAmpedRed.execute(world, x, y, z, entity);
            }
        });

        registerSkill(6, new CustomSkill("Amped Blue Punch", 150, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Unlike the other skills, this one passes on only the world and the entity; the
                // x, y and z arguments are dropped.
                net.telnelor.techniques.vengeful_limitless.skills.VengefulAmpedBluePunch.execute(world, entity);
            }
        });

        registerSkill(7, new CustomSkill("Amped Hollow Purple", 400, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                net.telnelor.techniques.vengeful_limitless.skills.VengefulAmpedPurple.execute(world, x, y, z, entity);
            }
        });

        registerSkill(8, new CustomSkill("Amped Hexa-Blue", 300, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                net.telnelor.techniques.vengeful_limitless.skills.VengefulHexaBlue.execute(world, x, y, z, entity);
            }
        });

        // Casts the domain
        registerSkill(20, new CustomSkill("Domain Expansion: Vengeful Void", 1500, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                net.telnelor.techniques.vengeful_limitless.skills.VengefulUnlimitedVoidCast.execute(world, x, y, z, entity);
            }
        });
    }

    @Override
    public int getDomainId() {
        // Returning TECHNIQUE_ID ties the domain to this technique's own ID, 2300.
        return TECHNIQUE_ID;
    }

    @Override
    public String getDomainOutsideBlock(Entity entity) {
        return "jjclibrary:jujutsu_barrier";
    }

    @Override
    public String getDomainInsideBlock(Entity entity) {
        // The inside and floor blocks are the same, and all three block getters ignore the entity,
        // so every caster's domain is built from the same blocks.
        return "jjclibrary:block_universe";
    }

    @Override
    public String getDomainFloorBlock(Entity entity) {
        return "jjclibrary:block_universe";
    }

    @Override
    public void executeDomainActive(LevelAccessor world, double x, double y, double z, Entity entity) {
        // The active domain is handled by this direct override rather than by a numbered slot, and
        // it forwards the same world, coordinates and entity it receives.
        net.telnelor.techniques.vengeful_limitless.skills.VengefulUnlimitedVoidActive.execute(world, x, y, z, entity);
    }

    @Override
    public String getCategory() {
        return "Omega";
    }

    @Override
    public ItemStack getDisplayStack() {
        return new ItemStack(Items.f_41854_);
    }

    @Override
    public Component getDescription() {
        return Component.m_237113_("An amplified, unrestrained variant of Limitless born from pure cursed energy and hatred.");
    }

    @Override
    public ResourceLocation getAdvancementId() {
        return new ResourceLocation("anomalies", "vengeful_limitless_unlocked");
    }
}
