// Stand-in for the game-services SDK's takeover lookup: no server delivered any takeover, so none is known.
package galnofen.android.takeover;

public class Takeovers {
    private Takeovers() {
    }

    public static boolean hasTakeover(String name) {
        return false;
    }
}
