// Stand-in for the technique library's MobSystem (not served here): a mob's jujutsu grade and cursed energy, kept in its persistent data.
package net.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobSystem {
    /** Grade level ("JujutsuGradeLevel", "MobLevel", "JujutsuGrade") and cursed energy ("MobCursePower", "MobCursePowerMAX"). */
    public static void setupMobStats(Entity entity, double level, double cursePower) {
        CompoundTag data = entity.getPersistentData();
        data.m_128347_("JujutsuGradeLevel", level);
        data.m_128347_("MobLevel", level);
        data.m_128359_("JujutsuGrade", getGradeName(level));
        data.m_128347_("MobCursePowerMAX", cursePower);
        data.m_128347_("MobCursePower", cursePower);
    }

    /** As above, and the mob's cursed technique ("MobCurseTechnique"). */
    public static void setupMobStats(Entity entity, double level, double cursePower, double technique) {
        setupMobStats(entity, level, cursePower);
        entity.getPersistentData().m_128347_("MobCurseTechnique", technique);
        JJCLibraryAPI.MOB_TECHNIQUES.put(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()), (int) technique);
    }

    /** Each tick a mob regains 1 cursed energy, up to its max. */
    public static void tickMob(Entity entity) {
        CompoundTag data = entity.getPersistentData();
        double max = data.m_128459_("MobCursePowerMAX");
        if (data.m_128459_("MobCursePower") < max) data.m_128347_("MobCursePower", Math.min(max, data.m_128459_("MobCursePower") + 1));
    }

    public static String getGradeName(double level) {
        if (level >= 20) return "Special Grade";
        if (level >= 15) return "Grade 1";
        if (level >= 10) return "Grade 2";
        if (level >= 5) return "Grade 3";
        return "Grade 4";
    }

    /** The grade for a maximum cursed energy: one grade level per 100. */
    public static String getGradeNameFromCE(double maxCursePower) { return getGradeName(maxCursePower / 100.0); }

    public static int getGradeColor(double level) {
        if (level >= 20) return 0xAA00AA;
        if (level >= 15) return 0xFF5555;
        if (level >= 10) return 0xFFAA00;
        if (level >= 5) return 0x55FF55;
        return 0xAAAAAA;
    }
}
