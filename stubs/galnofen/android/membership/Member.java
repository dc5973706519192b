// Stand-in for the game-services SDK's member: a member id and its expiry time.
package galnofen.android.membership;

public class Member {
    private final String id;
    private final long expiry;

    public Member(String id, long expiry) {
        this.id = id;
        this.expiry = expiry;
    }

    public String getId() {
        return id;
    }

    public long getExpiry() {
        return expiry;
    }

    @Override
    public String toString() {
        return "Member[id=" + id + ", expiry=" + expiry + "]";
    }
}
