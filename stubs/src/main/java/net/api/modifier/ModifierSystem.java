// Stand-in for the technique library's ModifierSystem (not served here): the registered global modifiers by id.
package net.api.modifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModifierSystem {
    private static final Map<String, IJJCGlobalModifier> MODIFIERS = new LinkedHashMap<>();

    /** A later registration under the same id replaces the earlier one. */
    public static void registerModifier(String id, IJJCGlobalModifier modifier) { MODIFIERS.put(id, modifier); }
}
