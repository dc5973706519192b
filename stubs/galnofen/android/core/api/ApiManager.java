// Stand-in for the game-services SDK's API manager: no server is reachable, so every call fails to the registered handlers.
package galnofen.android.core.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import galnofen.android.Galnofen;
import galnofen.android.GalnofenException;
import galnofen.android.core.api.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager {
    private final ApiHandlerRegistry registry;

    public ApiManager(ApiHandlerRegistry registry) {
        this.registry = registry;
    }

    /**
     * Builds the request {"method": method, "params": params} and posts onApiFailure to every
     * registered handler on the main thread.
     */
    public void execute(String method, JSONObject params) throws ApiException {
        JSONObject payload = new JSONObject();
        try {
            payload.put("method", method);
            payload.put("params", params);
        } catch (JSONException e) {
            throw new ApiException(e.getMessage());
        }
        final Api api = new Api(new ApiRequest(new ApiPayload(payload)), new ApiResponse(new ApiPayload(null)));
        final List<GalnofenException> errors = new ArrayList<GalnofenException>();
        errors.add(new ApiException("no server is reachable: " + method));

        Iterator<ApiHandler> itr = registry.getApiHandlers().iterator();
        while (itr.hasNext()) {
            final ApiHandler handler = itr.next();
            Galnofen.post(new Runnable() {
                @Override
                public void run() {
                    handler.onApiFailure(api, errors);
                }
            });
        }
    }
}
