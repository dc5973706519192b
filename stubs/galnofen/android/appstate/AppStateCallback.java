// Stand-in for the game-services SDK's callback for app state backup, restore and conflicts.
package galnofen.android.appstate;

import galnofen.android.appstate.exception.AppStateBackupException;
import galnofen.android.appstate.exception.AppStateRestoreException;

public interface AppStateCallback {
    void onAppStateBackup(String owner, AppStateBackupException e);

    void onAppStateRestore(String owner, AppStateRestoreException e);

    void onAppStateConflict(String owner, AppStateConflict conflict);
}
