// Stand-in for the game-services SDK's exception for an app state restore from the server that failed.
package galnofen.android.appstate.exception;

public class AppStateRestoreException extends AppStateException {
    public AppStateRestoreException(String message) {
        super(message);
    }
}
