// Stand-in for the game-services SDK's callback for push messages.
package galnofen.android.pushnotification;

public interface PushMessageCallback {
    void onPushMessageReceive(PushMessage message);
}
