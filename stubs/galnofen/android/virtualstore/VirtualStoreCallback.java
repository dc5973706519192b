// Stand-in for the game-services SDK's callback for store queries and purchase restores.
package galnofen.android.virtualstore;

import java.util.List;

import galnofen.android.virtualstore.exception.VirtualStoreException;

public interface VirtualStoreCallback {
    void onProductPackagesRestore(List<ProductPackage> productPackages, VirtualStoreException e);

    void onProductPackagesQuery(List<ProductPackage> productPackages, VirtualStoreException e);

    void onProductsQuery(List<Product> products, VirtualStoreException e);
}
