/*
 * Provides a static availability check that always returns true, and declares request codes in the
 * 0x9000 range and action codes in the 0x8000 range. It also declares per-instance fields for an
 * activity, a context, connection state, a pending action, a leaderboard ID, a default login flag
 * and a photo file.
 */
package com.velvovan.DCPortableGameClient;

import android.app.Activity;
import android.content.Context;

import java.io.File;

public class GoogleServicesWrapper
{
	public static boolean available()
    {
        return true;
    }
	
    private static final int REQUEST_CODE_RESOLVE_ERR = 0x9000;

	private static final String LOG_TAG = "DCGSW";

	private static final int REQUEST_ACHIEVEMENTS = 0x9001;

	private static final int REQUEST_LEADERBOARD = 0x9002;
    
    private static final int REQUEST_SHARE = 0x9003;
    
    private static final int REQUEST_CHECKAPP = 0x9004;
	
	private Activity mActivity;

	private Context mContext;

	private static final int ACTION_SHOW_ACHIEVEMENTS = 0x8000;

	private static final int ACTION_SHOW_LEADERBOARD = 0x8001;

	private boolean mIsConnecting;

	private int mPendingAction;

	private String mPendingLeaderboardId;

	private boolean mDefaultLoginState;
    
    private File mPendingPhoto;
}
