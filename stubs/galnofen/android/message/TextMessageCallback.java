// Stand-in for the game-services SDK's callback for text messages.
package galnofen.android.message;

public interface TextMessageCallback {
    void onTextMessageReceive(TextMessage msg);
}
