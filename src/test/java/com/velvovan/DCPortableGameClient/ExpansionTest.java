/*
 * Drives the APK expansion support of DCPortableGameClient under Robolectric. The first test
 * builds main and patch .obb zips in the obb folder and declares their sizes in the package
 * metadata. It then checks lookups, file info, descriptors and data, with patch entries taking
 * precedence. The second test leaves the files absent and binds the real
 * ExpansionDownloaderService. It then follows the state changes reported to the engine through
 * pause, resume, cellular permission, stop and the alarm receiver.
 */
package com.velvovan.DCPortableGameClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Environment;

import com.selrevex.doraemonRepairShop.ExpansionDownloaderAlarmReceiver;
import com.selrevex.doraemonRepairShop.ExpansionDownloaderService;
import com.selrevex.doraemonRepairShop.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import galnofen.android.cppwrapper.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Engine.ShadowCallbacks.class, Engine.ShadowClient.class })
public class ExpansionTest {
    // The package also names the obb folder and files, which follow main.<version>.<package>.obb
    // and patch.<version>.<package>.obb.
    private static final String PKG = "com.selrevex.doraemonRepairShop";

    /** A zip of stored entries: name, text, name, text... */
    private static File zip(File file, String... entries) throws Exception {
        file.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        // entries alternates name and text, so i steps by two; an odd count would throw on
        // entries[i + 1].
        for (int i = 0; i < entries.length; i += 2) {
            byte[] data = entries[i + 1].getBytes("UTF-8");
            ZipEntry entry = new ZipEntry(entries[i]);
            // Stored entries keep each text as raw bytes inside the file. ZipOutputStream requires
            // the size and CRC-32 to be set before putNextEntry for STORED entries.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setCrc(crc.getValue());
            out.putNextEntry(entry);
            out.write(data);
        }
        out.close();
        return file;
    }

    @Test
    public void expansionFilesServeThePatchOverTheMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PKG);
        File main = zip(new File(obb, "main.1." + PKG + ".obb"), "a.txt", "main a", "b.txt", "main b");
        File patch = zip(new File(obb, "patch.1." + PKG + ".obb"), "a.txt", "patch a");
        // the manifest ships no patch: this build declares one, and both files' sizes
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).applicationInfo.metaData;
        // Version 1 matches the .1. in both file names, and the sizes are the real lengths of the
        // zips just written.
        meta.putInt("apk.expansion.patch.version", 1);
        meta.putInt("apk.expansion.main.size", (int) main.length());
        meta.putInt("apk.expansion.patch.size", (int) patch.length());

        DCPortableGameClient activity = Shell.start(null);
        // With both files present at the declared sizes, no download is started.
        assertTrue(activity.expansionFilesDelivered());
        assertEquals(0, Engine.count("onAPKExpansionDownloadStart"));
        String[] names = activity.getExpansionFileNames();
        assertEquals(2, names.length);
        assertEquals(main.getCanonicalPath(), new File(names[0]).getCanonicalPath());

        assertTrue(activity.getExpansionContainsFile("b.txt"));
        assertFalse(activity.getExpansionContainsFile("c.txt"));
        // Element 2 is 1 for a.txt, which both zips hold and the patch overrides, and 0 for b.txt,
        // found only in main. A missing name yields the two-element {0, 0}.
        assertEquals(1, activity.getExpansionFileInfo("a.txt")[2]);
        assertEquals(0, activity.getExpansionFileInfo("b.txt")[2]);
        assertArrayEquals(new long[] { 0, 0 }, activity.getExpansionFileInfo("c.txt"));

        AssetFileDescriptor afd = activity.getExpansionFileDescriptor("b.txt");
        byte[] data = new byte[(int) afd.getLength()];
        new DataInputStream(afd.createInputStream()).readFully(data);
        assertEquals("main b", new String(data, "UTF-8"));
        assertNull(activity.getExpansionFileDescriptor("c.txt"));
        // a.txt comes back with the patch's text, not main's.
        assertEquals("patch a", new String(activity.getExpansionFileData("a.txt"), "UTF-8"));
        assertNull(activity.getExpansionFileData("c.txt"));

        // One byte more than the real patch size makes the delivery check fail, so it compares
        // declared sizes with the files on disk.
        meta.putInt("apk.expansion.patch.size", (int) patch.length() + 1);
        assertFalse(activity.expansionFilesDelivered());
    }

    @Test
    public void withoutTheFilesTheDownloaderStartsAndReportsItsState() {
        Application app = RuntimeEnvironment.getApplication();
        ExpansionDownloaderService service = Robolectric.setupService(ExpansionDownloaderService.class);
        // Makes bindService for ExpansionDownloaderService connect to this service instance's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExpansionDownloaderService.class), service.onBind(null));
        ActivityController<DCPortableGameClient> controller = Shell.launch(null);
        DCPortableGameClient activity = controller.get();
        Shell.idle(0);
        assertEquals(1, Engine.count("onAPKExpansionDownloadStart"));
        assertEquals(ExpansionDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the licence server refuses
        String unlicensed = app.getString(R.string.state_failed_unlicensed);
        assertArrayEquals(new Object[] { 15, unlicensed }, Engine.last("onAPKExpansionDownloadStateChanged"));

        activity.pauseExpansionDownload();
        Shell.idle(0);
        // Each request is followed by an idle before its state report is checked. A pause reports
        // 7 with the paused-by-request text, and a resume returns to 15.
        assertArrayEquals(new Object[] { 7, app.getString(R.string.state_paused_by_request) }, Engine.last("onAPKExpansionDownloadStateChanged"));
        activity.resumeExpansionDownload();
        Shell.idle(0);
        assertEquals(15, Engine.last("onAPKExpansionDownloadStateChanged")[0]);
        Engine.calls.clear();
        activity.setAllowCellularDownload(true);
        Shell.idle(0);
        // calls was cleared first, so index 0 is the first call made after allowing cellular
        // download, and its element 1 is 7. The last state change is again 15.
        assertEquals(7, Engine.calls.get(0)[1]);
        assertEquals(15, Engine.last("onAPKExpansionDownloadStateChanged")[0]);

        controller.pause().stop();
        // Stopping the activity unbinds its one service connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // the alarm restarts the service while the download is still required
        new ExpansionDownloaderAlarmReceiver().onReceive(app, new Intent());
        // An empty intent suffices, since the receiver passes it straight to
        // startDownloadServiceIfRequired.
        assertEquals(ExpansionDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
