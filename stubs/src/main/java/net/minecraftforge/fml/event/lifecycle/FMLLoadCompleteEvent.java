// Stand-in for Forge's FMLLoadCompleteEvent (not served here).
package net.minecraftforge.fml.event.lifecycle;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {
}
