// Stand-in for the game-services SDK's callback telling that the previous session crashed.
package galnofen.android.crashreport;

public interface CrashReportCallback {
    void onPreviousSessionCrash();
}
