/*
 * Checks the save-game content provider through a ContentResolver under Robolectric. Save files
 * are written into the app's files folder, then the profile URI is queried and its single savedump
 * column is parsed as JSON. The provider must also ignore inserts and deletes, and give an empty
 * cursor when no file is a save game.
 */
package com.selrevex.doraemonRepairShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveDataProviderTest {
    private static final Uri PROFILE = Uri.parse("content://com.selrevex.doraemonRepairShop.savegame/profile");
    private Context context;
    private ContentResolver resolver;

    @Before
    public void registerProvider() {
        // Registering the provider under this authority lets resolver calls on PROFILE reach it.
        Robolectric.setupContentProvider(SaveDataProvider.class, "com.selrevex.doraemonRepairShop.savegame");
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    private void write(String name, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void theProfileHoldsTheSaveGamesAsOneJsonString() throws Exception {
        write("slot1.sav", "{\"level\":3}");
        write("slot2.sav", "[1,2]");
        // notes.txt is not JSON, so the dump holds only the two .sav files, one object and one
        // array.
        write("notes.txt", "not a save");
        Cursor cursor = resolver.query(PROFILE, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        JSONObject dump = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("savedump")));
        assertEquals(2, dump.length());
        assertEquals(3, dump.getJSONObject("slot1.sav").getInt("level"));
        assertEquals(2, dump.getJSONArray("slot2.sav").length());

        // writes change nothing
        assertNull(resolver.insert(PROFILE, new ContentValues()));
        // delete reports no rows and the file survives, just as insert answered null.
        assertEquals(0, resolver.delete(PROFILE, null, null));
        assertTrue(new File(context.getFilesDir(), "slot1.sav").exists());
    }

    @Test
    public void noSaveGamesGiveAnEmptyCursorWithItsColumn() throws Exception {
        write("notes.txt", "not a save");
        Cursor cursor = resolver.query(PROFILE, null, null, null, null);
        assertEquals(0, cursor.getCount());
        // Even with no rows the cursor names its savedump column, so callers can look the column
        // up before checking the count.
        assertEquals("savedump", cursor.getColumnName(0));
    }
}
