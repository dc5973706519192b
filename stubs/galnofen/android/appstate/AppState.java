// Stand-in for the game-services SDK's app state: values are kept in memory per owner; backup and restore need the server, so they fail through the callback.
package galnofen.android.appstate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import galnofen.android.Galnofen;
import galnofen.android.appstate.exception.AppStateBackupException;
import galnofen.android.appstate.exception.AppStateException;
import galnofen.android.appstate.exception.AppStateRestoreException;

/**
 * Keeps string values per owner in one static map for the life of the process, with each access
 * synchronized on the class. Get throws when the owner or key is absent, while unset and
 * containsName accept an unknown owner. Backup and restore never touch the values: each posts a
 * failure, and at delivery it goes to the current Galnofen callback only if that object implements
 * AppStateCallback.
 */
public class AppState {
    private static final Map<String, Map<String, String>> s_values = new HashMap<String, Map<String, String>>();

    private AppState() {
    }

    public static synchronized void set(String owner, String key, String value) throws AppStateException {
        Map<String, String> values = s_values.get(owner);
        if (values == null) {
            values = new HashMap<String, String>();
            s_values.put(owner, values);
        }
        values.put(key, value);
    }

    public static synchronized String get(String owner, String key) throws AppStateException {
        Map<String, String> values = s_values.get(owner);
        if (values == null || !values.containsKey(key)) {
            throw new AppStateException("no value for " + key + " in " + owner);
        }
        return values.get(key);
    }

    public static synchronized void unset(String owner, String key) throws AppStateException {
        Map<String, String> values = s_values.get(owner);
        if (values != null) {
            values.remove(key);
        }
    }

    public static synchronized boolean containsName(String owner, String key) throws AppStateException {
        Map<String, String> values = s_values.get(owner);
        return values != null && values.containsKey(key);
    }

    /**
     * Iterates over a copy of the names, so later changes do not disturb it.
     */
    public static synchronized Iterator<String> getNames(String owner) throws AppStateException {
        Map<String, String> values = s_values.get(owner);
        if (values == null) {
            return new ArrayList<String>().iterator();
        }
        return new ArrayList<String>(values.keySet()).iterator();
    }

    /**
     * The values are already kept; there is nothing further to do locally.
     */
    public static void save(String owner) throws AppStateException {
    }

    public static void backup(final String owner) throws AppStateException {
        Galnofen.post(new Runnable() {
            @Override
            public void run() {
                Object callback = Galnofen.getCallback();
                if (callback instanceof AppStateCallback) {
                    ((AppStateCallback) callback).onAppStateBackup(owner,
                            new AppStateBackupException("no server is reachable"));
                }
            }
        });
    }

    public static void restore(final String owner) throws AppStateException {
        Galnofen.post(new Runnable() {
            @Override
            public void run() {
                Object callback = Galnofen.getCallback();
                if (callback instanceof AppStateCallback) {
                    ((AppStateCallback) callback).onAppStateRestore(owner,
                            new AppStateRestoreException("no server is reachable"));
                }
            }
        });
    }
}
