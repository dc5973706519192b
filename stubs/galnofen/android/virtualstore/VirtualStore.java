// Stand-in for the game-services SDK's virtual store: no server here, so every query answers with VirtualStoreException through the callback.
package galnofen.android.virtualstore;

import galnofen.android.Galnofen;
import galnofen.android.virtualstore.exception.VirtualStoreException;

/**
 * Each query posts a task through Galnofen.post that reads Galnofen.getCallback and, by its type,
 * calls the matching result method with a null list; a callback of neither type hears nothing.
 */
public class VirtualStore {
    private static final int QUERY_PRODUCT_PACKAGES = 0;
    private static final int QUERY_PRODUCTS = 1;
    private static final int RESTORE = 2;
    private static final int CHECK_SUBSCRIPTIONS = 3;

    private VirtualStore() {
    }

    public static void queryProductPackages() {
        fail(QUERY_PRODUCT_PACKAGES);
    }

    public static void queryProducts() {
        fail(QUERY_PRODUCTS);
    }

    public static void restore() {
        fail(RESTORE);
    }

    public static void checkSubscriptions() {
        fail(CHECK_SUBSCRIPTIONS);
    }

    private static void fail(final int what) {
        Galnofen.post(new Runnable() {
            @Override
            public void run() {
                Object callback = Galnofen.getCallback();
                VirtualStoreException exc = new VirtualStoreException("no server is reachable");
                if (what == CHECK_SUBSCRIPTIONS) {
                    if (callback instanceof SubscriptionStatusCallback) {
                        ((SubscriptionStatusCallback) callback).onSubscriptionsCheck(null, exc);
                    }
                    return;
                }
                if (!(callback instanceof VirtualStoreCallback)) {
                    return;
                }
                VirtualStoreCallback cb = (VirtualStoreCallback) callback;
                if (what == QUERY_PRODUCT_PACKAGES) {
                    cb.onProductPackagesQuery(null, exc);
                } else if (what == QUERY_PRODUCTS) {
                    cb.onProductsQuery(null, exc);
                } else {
                    cb.onProductPackagesRestore(null, exc);
                }
            }
        });
    }
}
