// Stand-in for Minecraft's Options (not served here): the camera view setting.
package net.minecraft.client;

public class Options {
    public CameraType cameraType = CameraType.FIRST_PERSON;
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", 0, "key.categories.gameplay");

    public CameraType m_92176_() { return cameraType; }
}
