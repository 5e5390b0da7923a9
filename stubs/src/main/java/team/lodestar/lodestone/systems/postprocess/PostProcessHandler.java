// Stand-in for Lodestone's PostProcessHandler (not served here): keeps the post processors added.
package team.lodestar.lodestone.systems.postprocess;

import java.util.ArrayList;
import java.util.List;

public class PostProcessHandler {
    public static final List<PostProcessor> INSTANCES = new ArrayList<>();

    public static void addInstance(PostProcessor instance) { INSTANCES.add(instance); }
}
