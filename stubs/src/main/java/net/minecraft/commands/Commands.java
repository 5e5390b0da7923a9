// Stand-in for Minecraft's Commands (not served here): keeps each command it was asked to run, in order, runs it through
// its dispatcher when a part registered that command, and carries out the vanilla commands the parts send.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    public record Run(CommandSourceStack source, String command) {}

    public final List<Run> runs = new ArrayList<>();
    /** The commands parts registered (RegisterCommandsEvent). */
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return new LiteralArgumentBuilder<>(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }

    /** Records the command (a leading '/' dropped) and runs it; returns its result, 0 if none ran or it failed. */
    public int m_230957_(CommandSourceStack source, String command) {
        // Every command is also kept in runs, without its leading slash; the game's Commands has
        // no such list.
        runs.add(new Run(source, command.startsWith("/") ? command.substring(1) : command));
        return Math.max(0, run(source, runs.get(runs.size() - 1).command()));
    }

    private int run(CommandSourceStack source, String line) {
        int result = dispatcher.execute(line, source);
        if (result >= 0) return result;
        try {
            return vanilla(source, line.trim());
        } catch (RuntimeException e) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_(e.getMessage() == null ? e.toString() : e.getMessage()));
            return 0;
        }
    }

    /** The vanilla commands the parts send (permission level 2): summon, data merge entity, kill, execute in ... run,
     *  tp, forceload add, particle; -1 for any other. */
    private int vanilla(CommandSourceStack source, String line) {
        String[] words = line.split(" +");
        // Only these words reach the hand-written commands. Any other command the dispatcher did
        // not take gives -1, so the caller gets 0 with no failure message, whereas the game
        // reports an unknown command.
        if (!List.of("summon", "data", "kill", "execute", "tp", "teleport", "forceload", "particle").contains(words[0])) return -1;
        if (!source.m_6761_(2)) throw new IllegalArgumentException("Unknown or incomplete command: " + line);
        switch (words[0]) {
            case "summon": {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(words[1]));
                if (type == null) throw new IllegalArgumentException("Unknown entity: " + words[1]);
                Vec3 pos = words.length >= 5 ? position(source, words, 2) : source.position;
                CompoundTag tag = words.length >= 6 ? TagParser.m_129359_(rest(line, 5)) : new CompoundTag();
                Entity entity = type.m_20615_(source.level);
                if (entity == null) throw new IllegalArgumentException("Unable to summon entity");
                entity.m_20258_(tag);
                entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());
                if (tag.m_128456_() && entity instanceof net.minecraft.world.entity.Mob mob)
                    mob.m_6518_(source.level, source.level.m_6436_(entity.m_20183_()), net.minecraft.world.entity.MobSpawnType.COMMAND, null, null);
                if (!source.level.m_7967_(entity)) throw new IllegalArgumentException("Unable to summon entity due to duplicate UUIDs");
                return 1;
            }
            case "data": {
                if (!words[1].equals("merge") || !words[2].equals("entity")) return -1;
                Entity entity = target(source, words[3]);
                if (entity instanceof Player) throw new IllegalArgumentException("Unable to modify player data");
                CompoundTag old = entity.m_20240_(new CompoundTag());
                CompoundTag merged = old.m_6426_().m_128391_(TagParser.m_129359_(rest(line, 4)));
                if (merged.equals(old)) throw new IllegalArgumentException("Nothing changed. The specified properties already have these values");
                java.util.UUID uuid = entity.m_20148_();
                entity.m_20258_(merged);
                entity.setUUID(uuid);
                return 1;
            }
            case "kill": {
                target(source, words.length > 1 ? words[1] : "@s").m_6074_();
                return 1;
            }
            case "execute": {
                CommandSourceStack current = source;
                for (int i = 1; i < words.length; i++) {
                    if (words[i].equals("in")) {
                        ServerLevel level = source.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(words[++i])));
                        if (level == null) throw new IllegalArgumentException("Unknown dimension: " + words[i]);
                        current = new CommandSourceStack(current.source, current.position, current.rotation, level, current.permissionLevel,
                                current.textName, current.displayName, current.server, current.entity);
                    } else if (words[i].equals("run")) {
                        return run(current, rest(line, i + 1));
                    } else {
                        // Only in and run are followed here; any other subcommand, such as as, at
                        // or positioned, gives -1, where the game carries it out.
                        return -1;
                    }
                }
                return -1;
            }
            case "tp":
            case "teleport": {
                boolean self = words.length == 4;
                Entity entity = target(source, self ? "@s" : words[1]);
                // Only coordinates are read. The game's tp also takes a destination entity or a
                // rotation, and those fail here with a parse or index error sent to the source.
                Vec3 pos = position(source, words, self ? 1 : 2);
                teleport(entity, source.level, pos);
                return 1;
            }
            case "forceload": {
                if (!words[1].equals("add")) return -1;
                int x1 = column(source.position.f_82479_, words[2]), z1 = column(source.position.f_82481_, words[3]);
                int x2 = words.length > 5 ? column(source.position.f_82479_, words[4]) : x1, z2 = words.length > 5 ? column(source.position.f_82481_, words[5]) : z1;
                int added = 0;
                // No cap on the area is enforced here, whereas the game refuses a forceload add
                // that covers more than 256 chunks.
                for (int cx = Math.min(x1, x2) >> 4; cx <= Math.max(x1, x2) >> 4; cx++)
                    for (int cz = Math.min(z1, z2) >> 4; cz <= Math.max(z1, z2) >> 4; cz++)
                        if (source.level.forcedChunks.add((long) cx & 0xFFFFFFFFL | ((long) cz & 0xFFFFFFFFL) << 32)) added++;
                if (added == 0) throw new IllegalArgumentException("No chunks were marked for force loading");
                return added;
            }
            case "particle": {
                // Only a registered kind that is itself a ParticleOptions passes, so kinds needing
                // extra arguments, such as dust or block, are reported as unknown here, while the
                // game parses those arguments.
                if (!(ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation(words[1])) instanceof ParticleOptions particle))
                    throw new IllegalArgumentException("Unknown particle: " + words[1]);
                Vec3 pos = words.length >= 5 ? position(source, words, 2) : source.position;
                double dx = words.length > 5 ? Double.parseDouble(words[5]) : 0, dy = words.length > 6 ? Double.parseDouble(words[6]) : 0, dz = words.length > 7 ? Double.parseDouble(words[7]) : 0;
                double speed = words.length > 8 ? Double.parseDouble(words[8]) : 0;
                int count = words.length > 9 ? Integer.parseInt(words[9]) : 0;
                int viewers = source.level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, count, dx, dy, dz, speed);
                if (viewers == 0) throw new IllegalArgumentException("The particle was not visible for anybody");
                return viewers;
            }
            default:
                return -1;
        }
    }

    /** The host's teleport: within a level the entity moves; into another a player moves, any other entity is copied
     *  (same data and UUID) into a new one there and the old one is removed. Its vertical motion stops. */
    private static void teleport(Entity entity, ServerLevel level, Vec3 pos) {
        Entity moved = entity;
        if (entity instanceof ServerPlayer player) {
            player.m_8999_(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());
        } else if (entity.m_9236_() == level) {
            entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());
        } else {
            moved = entity.m_6095_().m_20615_(level);
            if (moved == null) throw new IllegalArgumentException("Unable to teleport " + entity);
            moved.m_20258_(entity.m_20240_(new CompoundTag()));
            moved.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());
            entity.m_142687_(Entity.RemovalReason.CHANGED_DIMENSION);
            level.m_7967_(moved);
        }
        moved.m_5616_(moved.m_146908_());
        moved.m_20256_(new Vec3(moved.m_20184_().f_82479_, 0, moved.m_20184_().f_82481_));
    }

    /** @s is the source's entity; the stand-in knows no other selector. */
    private static Entity target(CommandSourceStack source, String selector) {
        // Only @s is accepted here, whereas the game's commands also take @e, @p, @a, @r and
        // player names.
        if (!selector.equals("@s")) throw new IllegalArgumentException("Unsupported target: " + selector);
        if (source.entity == null) throw new IllegalArgumentException("No entity was found");
        return source.entity;
    }

    /** Three coordinates from words[at]: ~ is relative to the source; a whole absolute x or z is the block's centre. */
    private static Vec3 position(CommandSourceStack source, String[] words, int at) {
        return new Vec3(coordinate(source.position.f_82479_, words[at], true), coordinate(source.position.f_82480_, words[at + 1], false),
                coordinate(source.position.f_82481_, words[at + 2], true));
    }

    private static double coordinate(double base, String word, boolean centre) {
        // The ^ local coordinates are not understood here and fail to parse, unlike in the game.
        if (word.startsWith("~")) return base + (word.length() > 1 ? Double.parseDouble(word.substring(1)) : 0);
        double value = Double.parseDouble(word);
        return centre && !word.contains(".") ? value + 0.5 : value;
    }

    private static int column(double base, String word) {
        return word.startsWith("~") ? (int) Math.floor(base + (word.length() > 1 ? Double.parseDouble(word.substring(1)) : 0)) : Integer.parseInt(word);
    }

    /** The line from its word at index on. */
    private static String rest(String line, int index) {
        String s = line;
        for (int i = 0; i < index; i++) s = s.substring(s.indexOf(' ')).stripLeading();
        return s;
    }
}
