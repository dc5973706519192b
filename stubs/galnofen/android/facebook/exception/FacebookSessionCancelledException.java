// Stand-in for the game-services SDK's exception for a Facebook login the player cancelled.
package galnofen.android.facebook.exception;

public class FacebookSessionCancelledException extends FacebookSessionException {
    public FacebookSessionCancelledException(String message) {
        super(message);
    }
}
