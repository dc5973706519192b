// Stand-in for the game-services SDK's message, which the server would push to the app.
package galnofen.android.message;

public interface Message {
}
