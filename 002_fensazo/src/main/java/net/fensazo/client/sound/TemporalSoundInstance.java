/*
 * Wraps another sound instance and forwards each getter to it, except two that scale the wrapped
 * value, one by 0.5 and one by 0.65.
 */
package net.fensazo.client.sound;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class TemporalSoundInstance implements SoundInstance {
    /**
     * Supplies all data; it is set once in the constructor and never replaced.
     */
    private final SoundInstance original;

    public TemporalSoundInstance(SoundInstance original) {
        this.original = original;
    }

    // Просто проксируем геттеры, базовые данные берем из старого звука
    @Override public ResourceLocation m_7904_() { return original.m_7904_(); }
    @Nullable @Override public WeighedSoundEvents m_6775_(SoundManager pHandler) { return original.m_6775_(pHandler); }
    @Override public Sound m_5891_() { return original.m_5891_(); }
    @Override public SoundSource m_8070_() { return original.m_8070_(); }

    @Override public boolean m_7775_() { return original.m_7775_(); }
    @Override public boolean m_7796_() { return original.m_7796_(); }
    @Override public int m_7766_() { return original.m_7766_(); }

    // ПОНИЖАЕМ ГРОМКОСТЬ В 2 РАЗА
    @Override public float m_7769_() { return original.m_7769_() * 0.5f; }

    // ПОНИЖАЕМ ПИТЧ НА 35%
    @Override public float m_7783_() { return original.m_7783_() * 0.65f; }

    @Override public double m_7772_() { return original.m_7772_(); }
    @Override public double m_7780_() { return original.m_7780_(); }
    @Override public double m_7778_() { return original.m_7778_(); }
    @Override public SoundInstance.Attenuation m_7438_() { return original.m_7438_(); }
    @Override public boolean m_7784_() { return original.m_7784_(); }
    @Override public boolean m_7767_() { return original.m_7767_(); }
}
