// Stand-in for the game-services SDK's callback telling that the server denied the app access.
package galnofen.android.app;

public interface UnauthorizedAccessCallback {
    void onAccessDeny();
}
