// Stand-in for the game-services SDK's services holder: the API handler registry and the API manager that uses it.
package galnofen.android.core;

import galnofen.android.core.api.ApiHandlerRegistry;
import galnofen.android.core.api.ApiManager;

public class GalnofenServices {
    private final ApiHandlerRegistry apiHandlerRegistry = new ApiHandlerRegistry();
    private final ApiManager apiManager = new ApiManager(apiHandlerRegistry);

    public ApiHandlerRegistry getApiHandlerRegistry() {
        return apiHandlerRegistry;
    }

    public ApiManager getApiManager() {
        return apiManager;
    }
}
