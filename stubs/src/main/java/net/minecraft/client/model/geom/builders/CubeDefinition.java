// Stand-in for Minecraft's CubeDefinition (not served here): one box of a part, before baking.
package net.minecraft.client.model.geom.builders;

public record CubeDefinition(int texU, int texV, float x, float y, float z, float width, float height, float depth) {}
