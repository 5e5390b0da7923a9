// Stand-in for JujutsuCraft's JujutsucraftModVariables (not served here): the player variables capability, its per-tick upkeep, and map variables.
package net.mcreator.jujutsucraft.network;

import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class JujutsucraftModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>("jujutsucraft:player_variables");

    /** Gives every player its own PlayerVariables, as JujutsuCraft does on the Forge bus. */
    @SubscribeEvent
    public static void attachPlayerVariables(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof Player)) return;
        LazyOptional<PlayerVariables> vars = LazyOptional.of(PlayerVariables::new);
        // This provider keeps the values in memory only, so they start over when the player is
        // reloaded. JujutsuCraft's provider is serializable and saves them with the player.
        event.addCapability(new ResourceLocation("jujutsucraft", "player_variables"), new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                return cap == PLAYER_VARIABLES_CAPABILITY ? vars.cast() : LazyOptional.empty();
            }
        });
    }

    /** Each server player tick (END) adds the pending PlayerCursePowerChange to the player's cursed energy, then clears it. */
    @SubscribeEvent
    public static void applyCursePowerChange(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;
        event.player.getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            if (vars.PlayerCursePowerChange == 0) return;
            double change = vars.PlayerCursePowerChange;
            vars.PlayerCursePowerChange = 0;
            ChangeCurseEnergyProcedure.execute(event.player, change);
        });
    }

    public static class PlayerVariables {
        public double PlayerCursePower = 0;
        public double PlayerCursePowerMAX = 0;
        public double PlayerCursePowerFormer = 0;
        public double PlayerCurseTechnique = 0;
        public double PlayerCurseTechnique2 = 0;
        public double PlayerSelectCurseTechnique = 0;
        public double PlayerLevel = 0;
        public double PlayerProfession = 0;
        public boolean SecondTechnique = false;
        /** Cursed energy to add (or take when negative) to the player's. */
        public double PlayerCursePowerChange = 0;
        /** What the player carries in its body (e.g. fingers eaten). */
        public ItemStack BodyItem = ItemStack.f_41583_;

        /** Copies these values to the client's copy of the same entity (the real mod sends a packet). */
        public void syncPlayerVariables(Entity entity) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null || mc.f_91073_ == null || entity.m_9236_() == mc.f_91073_) return;
            Entity mirror = mc.f_91073_.m_6815_(entity.m_19879_());
            if (mirror != null) mirror.getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(this::copyTo);
        }

        private void copyTo(PlayerVariables o) {
            if (o == this) return;
            o.PlayerCursePower = PlayerCursePower;
            o.PlayerCursePowerMAX = PlayerCursePowerMAX;
            o.PlayerCursePowerFormer = PlayerCursePowerFormer;
            o.PlayerCurseTechnique = PlayerCurseTechnique;
            o.PlayerCurseTechnique2 = PlayerCurseTechnique2;
            o.PlayerSelectCurseTechnique = PlayerSelectCurseTechnique;
            o.PlayerLevel = PlayerLevel;
            o.PlayerProfession = PlayerProfession;
            o.SecondTechnique = SecondTechnique;
            o.PlayerCursePowerChange = PlayerCursePowerChange;
            o.BodyItem = BodyItem.m_41777_();
        }
    }

    /** World-wide settings; one set for the running game. */
    public static class MapVariables {
        private static final MapVariables INSTANCE = new MapVariables();
        public double DomainExpansionRadius = 16;

        /**
         * The world is ignored here and one instance serves every world. JujutsuCraft keeps map
         * variables as saved data of the world.
         */
        public static MapVariables get(LevelAccessor world) { return INSTANCE; }
    }
}
