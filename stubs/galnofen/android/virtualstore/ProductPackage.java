// Stand-in for the game-services SDK's store product package: products sold together, with price and display details.
package galnofen.android.virtualstore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ProductPackage {
    /**
     * The app store's own details for the package.
     */
    interface AppStoreInfo {
        String getLocalPriceWithCurrency();
    }

    ArrayList<ProductPackageBundle> getProductPackageBundles();

    String getDescription();

    String getName();

    double getPrice();

    String getPackageId();

    String getImage();

    AppStoreInfo getAppStoreInfo();

    JSONObject getCargo();

    JSONArray getFlags();

    boolean isVisible();

    String getSection();

    int getOrder();
}
