// Stand-in for Brigadier's ArgumentType (not served here): parses one word of a command line; null if it does not fit.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String word);
}
