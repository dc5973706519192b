// Stand-in for the game-services SDK's push message, which a push notification would deliver.
package galnofen.android.pushnotification;

public interface PushMessage {
}
