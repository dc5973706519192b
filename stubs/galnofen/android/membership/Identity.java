// Stand-in for the game-services SDK's identity: an id at an identity provider, known or custom.
package galnofen.android.membership;

public class Identity {
    public enum Provider {
        GooglePlus, Facebook, SinaWeibo, TinyId
    }

    private final String id;
    private final String provider;

    public Identity(String id, Provider provider) {
        this(id, provider == null ? null : provider.name());
    }

    public Identity(String id, String provider) {
        this.id = id;
        this.provider = provider;
    }

    public String getId() {
        return id;
    }

    /**
     * The provider's name, e.g. "Facebook", or the custom name given.
     */
    public String getProvider() {
        return provider;
    }
}
