// Stand-in for the game-services SDK's exception for a Facebook dialog that failed.
package galnofen.android.facebook.exception;

import galnofen.android.GalnofenException;

public class FacebookDialogException extends GalnofenException {
    public FacebookDialogException(String message) {
        super(message);
    }
}
