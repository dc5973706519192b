// Stand-in for the game-services SDK's app state exception: a saved-state operation that failed.
package galnofen.android.appstate.exception;

import galnofen.android.GalnofenException;

public class AppStateException extends GalnofenException {
    public AppStateException(String message) {
        super(message);
    }
}
