// Stand-in for the game-services SDK's membership exception: a member lookup or change that failed.
package galnofen.android.membership.exception;

import galnofen.android.GalnofenException;

public class MembershipException extends GalnofenException {
    public MembershipException(String message) {
        super(message);
    }
}
