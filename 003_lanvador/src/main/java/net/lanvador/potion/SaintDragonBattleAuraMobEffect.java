/*
 * Defines a beneficial status effect whose per-tick method calls SaintDragonBattleAura.tickPassive
 * when the level's m_5776_ check is false. Since m_6584_ returns true for every duration and
 * amplifier, that per-tick method runs whenever the game asks. An empty curative list means
 * Forge's default cure, milk, does not clear it.
 */
package net.lanvador.potion;

import java.util.ArrayList;
import java.util.List;

import net.lanvador.technique.dragongod.skill.SaintDragonBattleAura;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class SaintDragonBattleAuraMobEffect extends MobEffect {

    public SaintDragonBattleAuraMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>();
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!entity.m_9236_().m_5776_()) {
            SaintDragonBattleAura.tickPassive(entity.m_9236_(), entity);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
