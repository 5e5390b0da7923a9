// Stand-in for Minecraft's SoundEvents (not served here): only what the parts call.
package net.minecraft.sounds;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11676_ = of("item.armor.equip_generic");
    public static final SoundEvent f_11736_ = of("block.beacon.activate");
    public static final SoundEvent f_11738_ = of("block.beacon.deactivate");
    public static final SoundEvent f_11862_ = of("entity.ender_dragon.growl");
    public static final SoundEvent f_11880_ = of("entity.enderman.teleport");
    public static final SoundEvent f_12008_ = of("entity.generic.hurt");
    public static final SoundEvent f_12010_ = of("entity.generic.small_fall");
    public static final SoundEvent f_12059_ = of("entity.ghast.ambient");
    /** A note block sound, held like the game's sound holders. */
    public static final Supplier<SoundEvent> f_12490_ = () -> SoundEvents.NOTE_BLOCK_CHIME;
    public static final SoundEvent f_12644_ = of("block.note_block.pling");
    private static final SoundEvent NOTE_BLOCK_CHIME = of("block.note_block.chime");

    private static SoundEvent of(String id) { return SoundEvent.m_262824_(new ResourceLocation(id)); }
}
