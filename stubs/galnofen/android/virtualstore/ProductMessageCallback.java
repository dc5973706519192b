// Stand-in for the game-services SDK's callback for product messages.
package galnofen.android.virtualstore;

public interface ProductMessageCallback {
    void onProductMessageReceive(ProductMessage msg);
}
