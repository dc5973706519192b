// Stand-in for the game-services SDK's member profile, which the server would deliver.
package galnofen.android.membership;

public interface Profile {
}
