// Stand-in for Minecraft's Commands (not served here): keeps each command it was asked to run, in order
// (no dispatcher: no part registers commands it runs here).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

public class Commands {
    public record Run(CommandSourceStack source, String command) {}

    public final List<Run> runs = new ArrayList<>();

    /** Records the command (a leading '/' dropped); returns 0, the count of commands a dispatcher ran. */
    public int m_230957_(CommandSourceStack source, String command) {
        runs.add(new Run(source, command.startsWith("/") ? command.substring(1) : command));
        return 0;
    }
}
