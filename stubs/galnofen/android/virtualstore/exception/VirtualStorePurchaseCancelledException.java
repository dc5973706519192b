// Stand-in for the game-services SDK's exception for a purchase the player cancelled.
package galnofen.android.virtualstore.exception;

public class VirtualStorePurchaseCancelledException extends VirtualStoreException {
    public VirtualStorePurchaseCancelledException(String message) {
        super(message);
    }
}
