// Stand-in for the game-services SDK's API exception: an API call that could not be made or failed.
package galnofen.android.core.api.exception;

import galnofen.android.GalnofenException;

public class ApiException extends GalnofenException {
    public ApiException(String message) {
        super(message);
    }
}
