// Stand-in for the game-services SDK's API handler registry: keeps the registered handlers in a list.
package galnofen.android.core.api;

import java.util.ArrayList;
import java.util.List;

public class ApiHandlerRegistry {
    private final List<ApiHandler> handlers = new ArrayList<ApiHandler>();

    public synchronized void registerApiHandler(ApiHandler handler) {
        handlers.add(handler);
    }

    /**
     * A copy, so handlers registered later do not disturb a delivery in progress.
     */
    public synchronized List<ApiHandler> getApiHandlers() {
        return new ArrayList<ApiHandler>(handlers);
    }
}
