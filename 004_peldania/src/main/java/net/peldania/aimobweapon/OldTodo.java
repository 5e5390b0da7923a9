/*
 * Registers how a mob wielding VIBRA_SLAP attacks within 32 blocks. It marks the held stack's tag
 * with a 40-tick active counter and the locked target's UUID, plays the jujutsucraft clap sound,
 * runs BoogieWoogie from the mob's position and turns the mob toward the target. It returns 0 when
 * there is no target and 120 otherwise.
 */
package net.peldania.aimobweapon;

import net.peldania.init.ItemInit;
import net.peldania.technique.misc.BoogieWoogie;
import net.api.weapon.IMobWeaponBehavior;
import net.api.weapon.MobWeaponBehaviorRegistry;
import net.mcreator.jujutsucraft.procedures.RotateEntityProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.util.BrainUtils;

public class OldTodo {

    public static void init() {

        MobWeaponBehaviorRegistry.register(ItemInit.VIBRA_SLAP.get(), new IMobWeaponBehavior() {
            public double getMaxDistance(LivingEntity mob, ItemStack stack) { return 32.0; }

            @Override
            public double execute(ServerLevel world, LivingEntity mob, ItemStack stack) {
                LivingEntity target = BrainUtils.getTargetOfEntity(mob);
                if (target == null) return 0.0D;

                stack.m_41784_().m_128405_("ActiveTicks", 40);
                stack.m_41784_().m_128359_("LockedTargetUUID", target.m_20149_());

                // The sound is looked up by id on each call. When the lookup gives null, the sound
                // is skipped and the attack still goes ahead.
                SoundEvent slapSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft", "clap"));
                if (slapSound != null) {
                    world.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), slapSound, SoundSource.HOSTILE, 1.5F, 1.0F);
                }

                BoogieWoogie.execute(world, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob);

                // The aim point is half the target's height above its feet.
                RotateEntityProcedure.execute(
                        target.m_20185_(),
                        target.m_20186_() + (target.m_20206_() * 0.5D),
                        target.m_20189_(),
                        mob);

                return 120;
            }
        });
    }
}
