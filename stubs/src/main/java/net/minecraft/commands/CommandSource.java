// Stand-in for Minecraft's CommandSource (not served here): who receives a command's output; NULL drops it.
package net.minecraft.commands;

public interface CommandSource {
    CommandSource f_80164_ = new CommandSource() {};
}
