// Stand-in for the game-services SDK's virtual store exception: a store query, purchase or restore that failed.
package galnofen.android.virtualstore.exception;

import galnofen.android.GalnofenException;

public class VirtualStoreException extends GalnofenException {
    public VirtualStoreException(String message) {
        super(message);
    }
}
