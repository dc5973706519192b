// Stand-in for the game-services SDK's product package bundle: a product and how many of it.
package galnofen.android.virtualstore;

public interface ProductPackageBundle {
    Product getProduct();

    int getQuantity();
}
