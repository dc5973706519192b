// Stand-in for the game-services SDK's exception for a Google push registration that failed.
package galnofen.android.pushnotification.google.exception;

import galnofen.android.GalnofenException;

public class GooglePushRegistrationException extends GalnofenException {
    public GooglePushRegistrationException(String message) {
        super(message);
    }
}
