// Stand-in for the technique library's TechniqueRegistry (not served here): the registered techniques by id.
package net.registry;

import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;

public class TechniqueRegistry {
    /** The technique registered under the id, or null. */
    public static CustomTechnique getTechnique(int id) { return JJCLibraryAPI.getTechnique(id); }
}
