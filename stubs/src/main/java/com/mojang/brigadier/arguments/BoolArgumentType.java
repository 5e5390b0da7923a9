// Stand-in for Brigadier's BoolArgumentType (not served here): "true" or "false".
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/**
 * Parses exactly "true" or "false"; other words give null here, where Brigadier throws.
 */
public class BoolArgumentType implements ArgumentType<Boolean> {
    public static BoolArgumentType bool() { return new BoolArgumentType(); }

    public static boolean getBool(CommandContext<?> context, String name) { return context.getArgument(name, Boolean.class); }

    @Override
    public Boolean parse(String word) { return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : null; }
}
