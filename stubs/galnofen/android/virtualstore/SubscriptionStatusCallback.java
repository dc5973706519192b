// Stand-in for the game-services SDK's callback for the result of a subscription check.
package galnofen.android.virtualstore;

import java.util.List;

import galnofen.android.virtualstore.exception.VirtualStoreException;

public interface SubscriptionStatusCallback {
    void onSubscriptionsCheck(List<ProductPackage> productPackages, VirtualStoreException e);
}
