// Stand-in for the game-services SDK's callback telling that a newer app version is available.
package galnofen.android.appversioncheck;

public interface AppVersionCallback {
    void onNewAppVersionAvailable(NewAppVersion newVersion);
}
