// Stand-in for the game-services SDK's API payload: a JSON object, possibly null.
package galnofen.android.core.api;

import org.json.JSONObject;

public class ApiPayload {
    private final JSONObject payload;

    public ApiPayload(JSONObject payload) {
        this.payload = payload;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
