// Stand-in for the game-services SDK's new app version notice: whether the update is critical, and a way to the store page.
package galnofen.android.appversioncheck;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class NewAppVersion {
    private final boolean criticalUpdate;

    public NewAppVersion(boolean criticalUpdate) {
        this.criticalUpdate = criticalUpdate;
    }

    public boolean isCriticalUpdate() {
        return criticalUpdate;
    }

    /**
     * Opens the app's store page. Nothing happens without an activity, or when no app can show
     * a market link.
     */
    public void gotoAppStore(Activity activity) {
        if (activity == null) {
            Log.w("NewAppVersion", "gotoAppStore: no activity");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("NewAppVersion", "gotoAppStore: no app store to open", e);
        }
    }
}
