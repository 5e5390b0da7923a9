// Stand-in for Forge's FMLEnvironment (not served here): the start runs the client with its integrated server.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Fixed to CLIENT here; Forge sets it from the launch side.
     */
    public static Dist dist = Dist.CLIENT;
}
