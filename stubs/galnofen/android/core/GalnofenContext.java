// Stand-in for the game-services SDK's context: only the device id is needed here.
package galnofen.android.core;

public class GalnofenContext {
    private final DeviceId deviceId = new DeviceId();

    public DeviceId getDeviceId() {
        return deviceId;
    }
}
