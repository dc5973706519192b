// Stand-in for the game-services SDK's takeover response: shows the loaded takeover in the SDK's own view.
package galnofen.android.takeover;

public interface TakeoverResponse {
    void showBuiltInView();
}
