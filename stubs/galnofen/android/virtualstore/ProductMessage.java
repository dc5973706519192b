// Stand-in for the game-services SDK's product message: products granted by the server, with text.
package galnofen.android.virtualstore;

import java.util.ArrayList;

public interface ProductMessage {
    ArrayList<ProductPackageBundle> getProductPackageBundles();

    String getText(String defaultText);
}
