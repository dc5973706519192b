// Stand-in for the game-services SDK's exception for a Facebook login or logout that failed.
package galnofen.android.facebook.exception;

import galnofen.android.GalnofenException;

public class FacebookSessionException extends GalnofenException {
    public FacebookSessionException(String message) {
        super(message);
    }
}
