// Stand-in for the game-services SDK's store product, which the server would deliver.
package galnofen.android.virtualstore;

import org.json.JSONObject;

public interface Product {
    String getProductId();

    String getName();

    String getDescription();

    JSONObject getCargo();

    String getType();

    String getImage();
}
