// Stand-in for the game-services SDK's API handler: registered handlers hear how each API call ended.
package galnofen.android.core.api;

import java.util.List;

import galnofen.android.GalnofenException;

public interface ApiHandler {
    void onApiSuccess(Api api);

    void onApiFailure(Api api, List<GalnofenException> errors);
}
