/*
 * Builds a "shinka" command tree, gated by one requires predicate, whose two subcommands expose
 * the static training figures that MLAdaptiveAttackBehaviour keeps in public fields. ai_stats
 * reads four of those fields and sends them back to the command source as formatted chat lines.
 * ai_hud stores a boolean under "ShinkaHUDEnabled" in the calling player's persistent data and
 * then sends that player one S2CSyncLearningStatsPacket holding the flag plus eight current
 * figures. Neither handler changes the behaviour's fields, so both show whatever values were last
 * written there.
 */
package net.velrito.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour;
import net.velrito.network.S2CSyncLearningStatsPacket;
import net.velrito.network.ShinkaPacketHandler;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public class ShinkaCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check sits on the root literal, so Brigadier applies it to both subcommands
        // before either handler can run.
        dispatcher.register(Commands.m_82127_("shinka")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("ai_stats")
                        .executes(ShinkaCommand::printAIStats)
                )
                .then(Commands.m_82127_("ai_hud")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ShinkaCommand::toggleHUD)
                        )
                )
        );
    }

    private static int printAIStats(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        
        // The four figures are copied into locals first, so every chat line below is built from
        // one snapshot even though the static fields may change.
        float eps = MLAdaptiveAttackBehaviour.lastEpsilon;
        int steps = MLAdaptiveAttackBehaviour.lastTrainingSteps;
        int buffer = MLAdaptiveAttackBehaviour.lastBufferSize;
        float reward = MLAdaptiveAttackBehaviour.lastReward;

        source.m_288197_(() -> Component.m_237113_("§d=== SHINKA DEEP GHOST NETWORK ==="), false);
        // Epsilon is held as a fraction and scaled by 100 here, so 0.05f prints as 5.00%; the
        // doubled %% emits one literal percent sign.
        source.m_288197_(() -> Component.m_237113_(String.format("§fEpsilon (Exploration): §b%.2f%%", eps * 100.0f)), false);
        source.m_288197_(() -> Component.m_237113_(String.format("§fTotal Training Steps: §b%d", steps)), false);
        // The 2000 is fixed text and is not read from the behaviour.
        source.m_288197_(() -> Component.m_237113_(String.format("§fReplay Buffer Occupancy: §b%d / 2000", buffer)), false);
        source.m_288197_(() -> Component.m_237113_(String.format("§fLast Step Outcome Reward: §b%.2f", reward)), false);
        source.m_288197_(() -> Component.m_237113_("§d================================="), false);
        
        return 1;
    }

    private static int toggleHUD(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        try {
            // If this call or any later step in the block throws, the catch reports that a player
            // is required and returns 0, so a failure while sending the packet shows that same
            // message.
            ServerPlayer player = source.m_81375_();
            boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
            
            // Store state in player persistent data
            player.getPersistentData().m_128379_("ShinkaHUDEnabled", enabled);
            
            // Send live sync update
            ShinkaPacketHandler.INSTANCE.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new S2CSyncLearningStatsPacket(
                            enabled,
                            MLAdaptiveAttackBehaviour.lastEpsilon,
                            MLAdaptiveAttackBehaviour.lastTrainingSteps,
                            MLAdaptiveAttackBehaviour.lastBufferSize,
                            MLAdaptiveAttackBehaviour.lastBlockRatio,
                            MLAdaptiveAttackBehaviour.lastAggressiveRatio,
                            MLAdaptiveAttackBehaviour.lastEvasiveRatio,
                            MLAdaptiveAttackBehaviour.lastAttackFrequency,
                            MLAdaptiveAttackBehaviour.lastReward
                    )
            );

            source.m_288197_(() -> Component.m_237113_("§d[Anomalies Shinka] §fLive Ghost HUD is now " + (enabled ? "§aENABLED" : "§cDISABLED")), false);
            return 1;
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("This command must be executed by a player."));
            return 0;
        }
    }
}
