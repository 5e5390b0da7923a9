// Stand-in for GeckoLib's EntityModelData (not served here): the entity values a model is animated with.
package software.bernie.geckolib.model.data;

public record EntityModelData(boolean isSitting, boolean isChild, float netHeadYaw, float headPitch) {
}
