// Stand-in for the game-services SDK's exception for a Facebook API request that failed.
package galnofen.android.facebook.exception;

import galnofen.android.GalnofenException;

public class FacebookApiException extends GalnofenException {
    public FacebookApiException(String message) {
        super(message);
    }
}
