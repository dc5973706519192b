// Stand-in for the game-services SDK's takeover event: the event name and the cargo the server attached.
package galnofen.android.takeover;

import org.json.JSONObject;

public interface TakeoverEvent {
    JSONObject getCargo();

    String getEvent();
}
