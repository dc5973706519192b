// Stand-in for the cocos2d-x engine's Java activity: a plain FragmentActivity that keeps the package name it is given.
package org.cocos2dx.lib;

import android.support.v4.app.FragmentActivity;

public class Cocos2dxActivity extends FragmentActivity {

    /** The name last passed to setPackageName, or null before the first call. */
    protected String mPackageName;

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }
}
