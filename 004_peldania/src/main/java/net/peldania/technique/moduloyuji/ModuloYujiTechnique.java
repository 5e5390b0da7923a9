/*
 * Builds a technique whose constructor registers ten skills, in slots 5 to 13 and 20. Most of them
 * pass the caster's level, position and entity to a static procedure. Chainsaw Dismantles instead
 * applies its own effect, clears another and plays two sounds. Three skills override isHidden and
 * report hidden while the entity carries a related effect. Technique-level visibility uses the
 * same unlock key as ModuloYujiBloodTechnique, and m_7500_() bypasses that key.
 */
package net.peldania.technique.moduloyuji;

import net.peldania.init.MobPotionsInit;
import net.peldania.technique.misc.BlackFlash;
import net.peldania.technique.shrine.skill.Cleave;
import net.peldania.technique.shrine.skill.DismantleNuke;
import net.peldania.technique.shrine.skill.DivineHeat;
import net.peldania.technique.shrine.skill.OmniDirectionalDismantle;
import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.Attack4ConsecutiveAttacksProcedure;
import net.mcreator.jujutsucraft.procedures.DeepConcentrationItadoriProcedure;
import net.mcreator.jujutsucraft.procedures.DivergentFistProcedure;
import net.mcreator.jujutsucraft.procedures.ItadoriDomainExpansionProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;
import net.registry.MobEffectsRegistry;

public class ModuloYujiTechnique extends CustomTechnique {

    /**
     * Differs from ModuloYujiBloodTechnique's ID by one; it is passed only to the superclass
     * constructor.
     */
    public static final int TECHNIQUE_ID = 1000021; 

    public ModuloYujiTechnique() {
        super(TECHNIQUE_ID, "Modulo Yuji");

        // Chainsaw Dismantles - Slot 5
        registerSkill(5, new CustomSkill("Chainsaw Dismantles", 1200.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Only living entities carry effects, so for any other entity this skill does
                // nothing at all, not even the sounds.
                if (entity instanceof LivingEntity livingEntity) {
                    // Applies CHAINSAW_DISMANTLE for 600 ticks (30 seconds at 20 ticks per second)
                    // at amplifier 0, with the ambient and visible flags both false. The isHidden
                    // override below reads this same effect, so the skill stays hidden for that
                    // span.
                    livingEntity.m_7292_(new MobEffectInstance(MobPotionsInit.CHAINSAW_DISMANTLE.get(), 600, 0, false, false));

                    // Clear the active cursed technique effect
                    MobEffect cursedTechniqueEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft:cursed_technique"));
                    // The lookup by id can give null when nothing is registered under that name,
                    // and then the removal is skipped instead of being passed null.
                    if (cursedTechniqueEffect != null) {
                        livingEntity.m_21195_(cursedTechniqueEffect);
                    }

                    // Sounds need a Level. A LevelAccessor that is not one still gets the effect
                    // changes above but plays nothing.
                    if (world instanceof Level level) {
                        // Initial sound
                        SoundEvent frameSetSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:frame_set"));
                        // The same null guard applies here: a missing jujutsucraft sound skips
                        // only this first sound, and the built-in one below still plays.
                        if (frameSetSound != null) {
                            level.m_6263_(null, x, y, z, frameSetSound, SoundSource.PLAYERS, 1.5F, 1.4F);
                        }

                        // This second sound comes from the built-in SoundEvents table, so it plays
                        // at the same coordinates whatever the registry lookup above returned.
                        level.m_6263_(null, x, y, z, SoundEvents.f_11998_, SoundSource.PLAYERS, 2.0F, 1.5F);
                    }
                }
            }

            @Override
            public boolean isHidden(LevelAccessor world, Entity entity) {

                if (entity instanceof LivingEntity livingEntity) {

                    // Either effect is enough to hide the skill: the one applied in execute, or
                    // TECHNIQUE_COOLDOWN.
                    return livingEntity.m_21023_(MobPotionsInit.CHAINSAW_DISMANTLE.get()) ||
                        livingEntity.m_21023_(MobEffectsRegistry.TECHNIQUE_COOLDOWN.get());
                    }
                
                // A non-living entity can hold neither effect, so the skill is never hidden for
                // it.
                return false;
            }
        });

        // Black Flash - Slot 6
        registerSkill(6, new CustomSkill("Black Flash", 150.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                BlackFlash.execute(world, x, y, z, entity);
            }

            @Override
            public boolean isHidden(LevelAccessor world, Entity entity) {

                if (entity instanceof LivingEntity livingEntity) {
                    // Black Flash is hidden only while the entity has the ZONE effect.
                    return livingEntity.m_21023_(JujutsucraftModMobEffects.ZONE.get());
                    }
                
                return false;
            }
        });

        // Divergent Fist - Slot 7
        registerSkill(7, new CustomSkill("Divergent Fist", 50.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                DivergentFistProcedure.execute(world, x, y, z, entity);
            }
        });

        // 4 Consecutive Attacks - Slot 8
        registerSkill(8, new CustomSkill("4 Consecutive Attacks", 100.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // This procedure takes only the level and the entity, so the x, y, z given to
                // execute are dropped.
                Attack4ConsecutiveAttacksProcedure.execute(world, entity);
            }
        });        

        // Cleave - Slot 9
        registerSkill(9, new CustomSkill("Cleave", 100.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Cleave also ignores the position. HeianSukunaTechnique makes the same call from
                // its slot 6.
                Cleave.execute(world, entity);
            }
        });

        // Omni-Directional Dismantle - Slot 10
        registerSkill(10, new CustomSkill("Omni-Directional Dismantle", 150.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                OmniDirectionalDismantle.execute(world, x, y, z, entity);
            }
        });

        // Divine Heat - Slot 11
       registerSkill(11, new CustomSkill("Divine Heat", 150.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                DivineHeat.execute(world, x, y, z, entity);
            }
        });
   

        // Deep Concentration Slot 12
       registerSkill(12, new CustomSkill("Deep Concentration", 100.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                DeepConcentrationItadoriProcedure.execute(world, x, y, z, entity);
            }

            @Override
            public boolean isHidden(LevelAccessor world, Entity entity) {

                if (entity instanceof LivingEntity livingEntity) {
                    // Hidden only while the entity has DEEP_CONCENTRATION; a non-living entity
                    // falls through to false below.
                    return livingEntity.m_21023_(JujutsucraftModMobEffects.DEEP_CONCENTRATION.get());
                    }
                
                return false;
            }
        });


        // Dismantle Nuke Slot 13
       registerSkill(13, new CustomSkill("Dismantle Nuke", 4000.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Its second constructor argument, 4000.0, is the largest of all this technique's
                // skills; the next highest are Chainsaw Dismantles at 1200.0 and the domain at
                // 500.0.
                DismantleNuke.execute(world, x, y, z, entity);
            }
        });
   

        // Domain Expansion Slot 20
        registerSkill(20, new CustomSkill("Domain Expansion", 500.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // The domain expansion sits in slot 20, the slot HeianSukunaTechnique also uses
                // for its domain.
                ItadoriDomainExpansionProcedure.execute(world, x, y, z, entity);
            }
        });
    }

    @Override
    public String getCategory() {
        // The same category string is returned by ModuloYujiBloodTechnique.
        return "Specialized";
    }

    @Override
    public Component getDescription() {
        return Component.m_237113_("A hidden, specialized technique utilized by Yuji. Accessible only through direct progression or authorization.");
    }

    @Override
    public ItemStack getDisplayStack() {
        return new ItemStack(Items.f_42461_);
    }

    @Override
    public boolean isHidden(Player player) {
        // When m_7500_() is true the unlock check below is skipped and the technique is shown.
        if (player.m_7500_()) return false;
        // Uses the same key as ModuloYujiBloodTechnique, so one flag controls the visibility of
        // both.
        return !player.getPersistentData().m_128471_("anomalies_jjk:unlocked_modulo_yuji");
    }

    @Override
    public boolean canSeeSukunaSlashes() {
        // Returns true, as the other two techniques in this set do.
        return true;
    }
}
