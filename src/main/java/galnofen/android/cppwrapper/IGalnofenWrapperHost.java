/*
 * Declares one callback through which a host answers a takeover load event.
 */
package galnofen.android.cppwrapper;

import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;

public interface IGalnofenWrapperHost {
    public boolean onTakeoverLoad(TakeoverEvent event,
            TakeoverResponse response);
}
