// Stand-in for the game-services SDK's callback for takeovers (full-screen promotions) from request to dismissal.
package galnofen.android.takeover;

import galnofen.android.takeover.exception.TakeoverException;

public interface TakeoverCallback {
    void onTakeoverRequestStart(TakeoverEvent evt);

    void onTakeoverLoad(TakeoverEvent evt, TakeoverResponse resp);

    void onTakeoverFail(TakeoverEvent evt, TakeoverException exc);

    void onTakeoverDismiss(TakeoverEvent evt);

    void onTakeoverRequestEnd(TakeoverEvent evt);
}
