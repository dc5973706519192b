// Stand-in for the game-services SDK's app state conflict: no server copy here, so restore and replace do nothing.
package galnofen.android.appstate;

import java.util.Date;

public class AppStateConflict {
    private final String deviceName;
    private final Date lastModified;

    public AppStateConflict(String deviceName, Date lastModified) {
        this.deviceName = deviceName;
        this.lastModified = lastModified;
    }

    /**
     * The device that last saved the server copy.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public Date getLastModified() {
        return lastModified;
    }

    /**
     * Would take the server copy in place of the local one.
     */
    public void restore() {
    }

    /**
     * Would overwrite the server copy with the local one.
     */
    public void replace() {
    }
}
