// Stand-in for the game-services SDK's exception for an app state backup to the server that failed.
package galnofen.android.appstate.exception;

public class AppStateBackupException extends AppStateException {
    public AppStateBackupException(String message) {
        super(message);
    }
}
