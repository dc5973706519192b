// Stand-in for the game-services SDK's exception for a Facebook dialog the player cancelled.
package galnofen.android.facebook.exception;

public class FacebookDialogCancelledException extends FacebookDialogException {
    public FacebookDialogCancelledException(String message) {
        super(message);
    }
}
