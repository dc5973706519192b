// Stand-in for the game-services SDK's API listener, which an API handler forwards to.
package galnofen.android.core.api;

import java.util.List;

import galnofen.android.GalnofenException;

public interface ApiListener {
    void apiSuccess(Api api);

    void apiFailed(Api api, List<GalnofenException> excs);
}
