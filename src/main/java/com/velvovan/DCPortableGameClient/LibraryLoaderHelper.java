/*
 * Loads a native library by hand when the normal path fails. tryLoadLibraryUsingWorkaround finds
 * lib<name>.so under lib/<abi>/ in the installed APK, copies it into the private lib_workaround
 * folder and loads that copy, answering true on success and false on any failure.
 * deleteWorkaroundLibrariesAsynchronously empties and removes the same folder.
 */
package com.velvovan.DCPortableGameClient;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads a native library that System.loadLibrary could not find, by copying lib<name>.so for the
 * device's ABI out of the APK into a private folder and loading it from there.
 */
public class LibraryLoaderHelper
{
    private static final String WORKAROUND_DIR = "lib_workaround";

    public static boolean tryLoadLibraryUsingWorkaround(Context context, String library)
    {
        String libName = "lib" + library + ".so";
        // The copy goes into the app's private lib_workaround folder and overwrites any earlier
        // copy of the same name.
        File libFile = new File(context.getDir(WORKAROUND_DIR, Context.MODE_PRIVATE), libName);
        try
        {
            ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
            try
            {
                ZipEntry entry = null;
                // Build.SUPPORTED_ABIS lists the device's ABIs in order of preference, so the
                // first ABI whose folder holds the library wins.
                for (int i = 0; entry == null && i < Build.SUPPORTED_ABIS.length; i++)
                {
                    entry = apk.getEntry("lib/" + Build.SUPPORTED_ABIS[i] + "/" + libName);
                }
                if (entry == null)
                {
                    return false;
                }
                InputStream in = apk.getInputStream(entry);
                OutputStream out = new FileOutputStream(libFile);
                byte[] buffer = new byte[16384];
                int len;
                while ((len = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
            }
            finally
            {
                apk.close();
            }
            // System.load needs an absolute path, and only the copied file is loaded, so the zip
            // is already closed here.
            System.load(libFile.getAbsolutePath());
            return true;
        }
        catch (Exception e)
        {
            Log.e("LibraryLoaderHelper", "cannot load " + libName, e);
        }
        catch (UnsatisfiedLinkError e)
        {
            Log.e("LibraryLoaderHelper", "cannot link " + libName, e);
        }
        return false;
    }

    public static void deleteWorkaroundLibrariesAsynchronously(final Context context)
    {
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                File dir = context.getDir(WORKAROUND_DIR, Context.MODE_PRIVATE);
                File[] files = dir.listFiles();
                if (files != null)
                {
                    for (File file : files)
                    {
                        file.delete();
                    }
                }
                // File.delete removes a folder only once it is empty, which the loop above
                // arranges.
                dir.delete();
            }
        }).start();
    }
}
