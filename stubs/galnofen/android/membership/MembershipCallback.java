// Stand-in for the game-services SDK's callback for membership lookups and changes.
package galnofen.android.membership;

import java.util.ArrayList;

import galnofen.android.membership.exception.MembershipException;

import org.json.JSONObject;

/**
 * Membership's stub calls only the four member methods here, each with an empty identity list.
 */
public interface MembershipCallback {
    void onProfileFind(Profile profile, JSONObject cargo, MembershipException exc);

    void onProfileUpdate(Profile profile, JSONObject cargo, MembershipException exc);

    void onMemberCreate(Member member, ArrayList<Identity> identities, JSONObject cargo, MembershipException exc);

    void onMemberFind(Member member, ArrayList<Identity> identities, JSONObject cargo, MembershipException exc);

    void onMemberExpire(Member member);

    void onMemberLink(Member member, ArrayList<Identity> identities, JSONObject cargo, MembershipException exc);

    void onMemberUnlink(Member member, ArrayList<Identity> identities, JSONObject cargo, MembershipException exc);
}
