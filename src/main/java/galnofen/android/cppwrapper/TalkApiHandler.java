package galnofen.android.cppwrapper;

import java.util.List;

import galnofen.android.GalnofenException;
import galnofen.android.core.api.Api;
import galnofen.android.core.api.ApiHandler;
import galnofen.android.core.api.ApiListener;

/**
 * The game-services API handler: forwards each API result to the listener, which hands it to the
 * engine.
 */
public class TalkApiHandler implements ApiHandler {
    private ApiListener listener = null;

    public void setApiListener(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onApiSuccess(Api api) {
        listener.apiSuccess(api);
    }

    @Override
    public void onApiFailure(Api api, List<GalnofenException> errors) {
        listener.apiFailed(api, errors);
    }
}
