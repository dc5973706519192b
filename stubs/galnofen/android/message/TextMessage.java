// Stand-in for the game-services SDK's text message: a message carrying text.
package galnofen.android.message;

public interface TextMessage extends Message {
    String getText(String defaultText);
}
