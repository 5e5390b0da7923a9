// Stand-in for Minecraft's CommandSourceStack (not served here): who runs a command, where, and with what permission;
// keeps the messages a command sent back.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    public final CommandSource source;
    public final Vec3 position;
    public final Vec2 rotation;
    public final ServerLevel level;
    public final int permissionLevel;
    public final String textName;
    public final Component displayName;
    public final MinecraftServer server;
    public final Entity entity;
    /** What commands sent back to this source, failures included. */
    public final List<Component> output = new ArrayList<>();

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this.source = source;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** The same source with another permission level. */
    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(source, position, rotation, this.level, level, textName, displayName, server, entity);
    }

    /**
     * Records every message, where Minecraft sends it only if the source accepts output and may
     * broadcast it to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { output.add(message.get()); }

    public void m_81352_(Component message) { output.add(message); }

    /** The player running the command; throws when the source is not a player. */
    public ServerPlayer m_81375_() {
        if (entity instanceof ServerPlayer player) return player;
        // Minecraft throws a CommandSyntaxException here.
        throw new IllegalStateException("A player is required to run this command here");
    }
}
