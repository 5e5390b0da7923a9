// Stand-in for Minecraft's Util (not served here): only the memoizing of a function.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class Util {
    /** The function, remembering its result for each argument. */
    public static <T, R> Function<T, R> m_143827_(Function<T, R> function) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return arg -> cache.computeIfAbsent(arg, function);
    }
}
