// Stands in for the APK expansion zip library's APKExpansionSupport: opens the app's main/patch OBB zips.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {

    /** The main OBB with the patch OBB added over it; only existing files count, null when neither exists. */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        String packageName = ctx.getPackageName();
        File obbDir = new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + packageName);
        ZipResourceFile result = null;
        if (mainVersion > 0) {
            File main = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
            if (main.isFile()) {
                result = new ZipResourceFile(main.getPath());
            }
        }
        if (patchVersion > 0) {
            File patch = new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb");
            if (patch.isFile()) {
                if (result == null) {
                    result = new ZipResourceFile(patch.getPath());
                } else {
                    result.addPatchFile(patch.getPath());
                }
            }
        }
        return result;
    }
}
