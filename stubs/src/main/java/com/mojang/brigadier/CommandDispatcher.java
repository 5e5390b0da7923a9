// Stand-in for Brigadier's CommandDispatcher (not served here): the registered command tree; runs a line word by word down it.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> getRoot() { return root; }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs the command line as the source; -1 when no registered command matches or the source may not use it. */
    public int execute(String input, S source) {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split(" +")) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.type == null ? child.name.equals(word) : (child.type.parse(word) != null)) { next = child; break; }
            }
            // No match gives -1 here; Brigadier throws CommandSyntaxException instead.
            if (next == null || !next.requirement.test(source)) return -1;
            if (next.type != null) arguments.put(next.name, next.type.parse(word));
            node = next;
        }
        return node.command == null ? -1 : node.command.run(new CommandContext<>(source, arguments));
    }
}
