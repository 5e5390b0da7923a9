// Stand-in for Minecraft's ProfilerFiller (not served here): the profiler a level is given.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
