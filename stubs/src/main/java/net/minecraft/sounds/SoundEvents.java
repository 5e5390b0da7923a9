// Stand-in for Minecraft's SoundEvents (not served here): only what the parts call.
package net.minecraft.sounds;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Each sound is a plain SoundEvent made from its id; unlike Minecraft, none is registered in the
 * sound event registry, so only the field objects themselves carry these sounds.
 */
public class SoundEvents {
    public static final SoundEvent f_11676_ = of("item.armor.equip_generic");
    public static final SoundEvent f_11736_ = of("block.beacon.activate");
    public static final SoundEvent f_11738_ = of("block.beacon.deactivate");
    public static final SoundEvent f_11862_ = of("entity.ender_dragon.growl");
    public static final SoundEvent f_11880_ = of("entity.enderman.teleport");
    public static final SoundEvent f_12008_ = of("entity.generic.hurt");
    public static final SoundEvent f_12010_ = of("entity.generic.small_fall");
    public static final SoundEvent f_12059_ = of("entity.ghast.ambient");
    public static final SoundEvent f_11705_ = of("block.anvil.land");
    public static final SoundEvent f_11743_ = of("block.chain.break");
    public static final SoundEvent f_11745_ = of("block.chain.place");
    public static final SoundEvent f_11913_ = of("entity.arrow.hit");
    public static final SoundEvent f_11852_ = of("entity.elder_guardian.curse");
    public static final SoundEvent f_11860_ = of("entity.ender_dragon.death");
    public static final SoundEvent f_12090_ = of("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12317_ = of("entity.player.attack.strong");
    public static final SoundEvent f_215771_ = of("entity.warden.sonic_boom");
    public static final SoundEvent f_12286_ = of("entity.player.attack.sweep");
    public static final SoundEvent f_12313_ = of("entity.item.pickup");
    public static final SoundEvent f_12404_ = of("entity.player.hurt");
    public static final SoundEvent f_12514_ = of("item.trident.hit");
    public static final SoundEvent f_12520_ = of("entity.generic.explode");
    /** A note block sound, held like the game's sound holders. */
    public static final Supplier<SoundEvent> f_12490_ = () -> SoundEvents.NOTE_BLOCK_CHIME;
    public static final SoundEvent f_12644_ = of("block.note_block.pling");
    /** Sounds the parts only play, keyed by their field name. */
    public static final SoundEvent f_11874_ = of("f_11874_");
    public static final SoundEvent f_11998_ = of("f_11998_");
    public static final SoundEvent f_12032_ = of("f_12032_");
    public static final SoundEvent f_215762_ = of("f_215762_");
    private static final SoundEvent NOTE_BLOCK_CHIME = of("block.note_block.chime");

    private static SoundEvent of(String id) { return SoundEvent.m_262824_(new ResourceLocation(id)); }
}
