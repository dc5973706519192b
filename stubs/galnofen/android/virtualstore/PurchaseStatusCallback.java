// Stand-in for the game-services SDK's callback for the outcome of a product package purchase.
package galnofen.android.virtualstore;

import galnofen.android.virtualstore.exception.VirtualStoreException;

public interface PurchaseStatusCallback {
    void onProductPackagePurchase(ProductPackage productPackage, VirtualStoreException e);
}
