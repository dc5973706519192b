// Stand-in for the game-services SDK's device id: the install id is a random UUID made once and kept for the process.
package galnofen.android.core;

import java.util.UUID;

public class DeviceId {
    private static final String INSTALL_ID = UUID.randomUUID().toString();

    public String getInstallId() {
        return INSTALL_ID;
    }
}
