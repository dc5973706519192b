// Stand-in for the game-services SDK's takeover exception: a takeover that failed to load or show.
package galnofen.android.takeover.exception;

import galnofen.android.GalnofenException;

public class TakeoverException extends GalnofenException {
    public TakeoverException(String message) {
        super(message);
    }
}
