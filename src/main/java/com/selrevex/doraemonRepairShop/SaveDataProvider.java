/*
 * Lets other apps read the game's save data through a content provider. onCreate registers one URI
 * pattern under the app package's ".savegame" authority. query then asks SysUtils to dump the
 * saves in the app's files directory as a JSON string and returns that string in a one-column
 * cursor. Writes are not supported: insert returns null, and update and delete report zero rows.
 */
package com.selrevex.doraemonRepairShop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.velvovan.DCPortableGameClient.utility.SysUtils;

public class SaveDataProvider extends ContentProvider {

    private UriMatcher mUriMatcher = null;

    private static String package_name = "com.selrevex.doraemonRepairShop";

    public static String getPackageName () { return package_name; }

    static { 
        // Both libraries load once, when the class is initialized, so they are present before
        // onCreate or query runs.
        System.loadLibrary("jansson");
        System.loadLibrary("main");
    }

    @Override
    public boolean onCreate() {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // This registers the path "profile" under that authority with code 1; every other URI
        // matches as NO_MATCH.
        mUriMatcher.addURI(getContext().getPackageName() + ".savegame", "profile", 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        mUriMatcher.match(uri);
        
        String files_dir = getContext().getFilesDir().getPath();
	String save_json = SysUtils.dumpSaveGames(files_dir);

        String[] columns = new String[1];
        columns[0] = "savedump";
        MatrixCursor mc = new MatrixCursor(columns);

        // A null dump still returns a cursor, with the "savedump" column but zero rows, so callers
        // get an empty result instead of null.
        if (save_json != null) {
            String[] row = new String[1];
            row[0] = save_json;
            mc.addRow(row);
        }
        return mc;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type is a single-item cursor type built from the same ".savegame" suffix used as the
        // authority in onCreate.
        return "vnd.android.cursor.item/vnd." + getContext().getPackageName() + ".savegame";
    }

    private class TransferLoggerTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... urls) {
            SysUtils.getURL(0, urls[0], "GET", "{}", null, null);
            return null;
        }
    }
}
