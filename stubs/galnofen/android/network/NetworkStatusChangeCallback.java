// Stand-in for the game-services SDK's callback for network status changes.
package galnofen.android.network;

public interface NetworkStatusChangeCallback {
    void onNetworkStatusChange(NetworkStatus status);
}
