// Stand-in for the game-services SDK's network status, which the SDK would deliver on a connectivity change.
package galnofen.android.network;

public interface NetworkStatus {
}
