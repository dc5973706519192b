// Stand-in for the game-services SDK's base exception, which every group's exception extends.
package galnofen.android;

public class GalnofenException extends Exception {
    public GalnofenException(String message) {
        super(message);
    }
}
