// Stand-in for the animation engine's SAEFirstPersonConfig (not served here): which arms/items show in first person.
package net.slyrienengine.animator.api;

public class SAEFirstPersonConfig {
    public boolean showRightArm, showLeftArm, showRightItem = true, showLeftItem = true;
}
