// Stand-in for the game-services SDK's membership API: no server here, so lookups and changes answer with MembershipException; the current member is kept locally.
package galnofen.android.membership;

import java.util.ArrayList;

import galnofen.android.Galnofen;
import galnofen.android.membership.exception.MembershipException;

import org.json.JSONObject;

/**
 * Each lookup or change posts one failure answer to the main thread. The answer reaches the
 * callback only if it implements MembershipCallback, and findOrCreate reports through
 * onMemberFind. The current member is kept in one volatile static field.
 */
public class Membership {
    private static final int FIND = 0;
    private static final int CREATE = 1;
    private static final int LINK = 2;
    private static final int UNLINK = 3;

    private static volatile Member s_currentMember = null;

    private Membership() {
    }

    public static void find(String memberId, JSONObject cargo) {
        fail(FIND, null, cargo);
    }

    public static void find(Identity identity, JSONObject cargo) {
        fail(FIND, null, cargo);
    }

    public static void findOrCreate(Identity identity, JSONObject cargo) {
        fail(FIND, null, cargo);
    }

    public static void create(JSONObject cargo) {
        fail(CREATE, null, cargo);
    }

    public static void link(Member member, Identity identity, JSONObject cargo) {
        fail(LINK, member, cargo);
    }

    public static void unlink(Member member, Identity identity, JSONObject cargo) {
        fail(UNLINK, member, cargo);
    }

    /**
     * Returns false, keeping the current member, when given null.
     */
    public static boolean setCurrentMember(Member member) {
        if (member == null) {
            return false;
        }
        s_currentMember = member;
        return true;
    }

    public static Member getCurrentMember() {
        return s_currentMember;
    }

    public static void unsetCurrentMember() {
        s_currentMember = null;
    }

    private static void fail(final int what, final Member member, final JSONObject cargo) {
        Galnofen.post(new Runnable() {
            @Override
            public void run() {
                Object callback = Galnofen.getCallback();
                if (!(callback instanceof MembershipCallback)) {
                    return;
                }
                MembershipCallback cb = (MembershipCallback) callback;
                ArrayList<Identity> identities = new ArrayList<Identity>();
                MembershipException exc = new MembershipException("no server is reachable");
                switch (what) {
                    case CREATE:
                        cb.onMemberCreate(member, identities, cargo, exc);
                        break;
                    case LINK:
                        cb.onMemberLink(member, identities, cargo, exc);
                        break;
                    case UNLINK:
                        cb.onMemberUnlink(member, identities, cargo, exc);
                        break;
                    default:
                        cb.onMemberFind(member, identities, cargo, exc);
                        break;
                }
            }
        });
    }
}
