// Stand-in for Minecraft's Commands (not served here): keeps each command it was asked to run, in order, and runs
// it through its dispatcher when a part registered that command.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class Commands {
    public record Run(CommandSourceStack source, String command) {}

    public final List<Run> runs = new ArrayList<>();
    /** The commands parts registered (RegisterCommandsEvent). */
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return new LiteralArgumentBuilder<>(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }

    /** Records the command (a leading '/' dropped) and runs it if registered; returns its result, 0 if none ran. */
    public int m_230957_(CommandSourceStack source, String command) {
        runs.add(new Run(source, command.startsWith("/") ? command.substring(1) : command));
        return Math.max(0, dispatcher.execute(runs.get(runs.size() - 1).command(), source));
    }
}
