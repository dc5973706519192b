// Stands in for the expansion downloader library's DownloadProgressInfo: overall download progress.
package com.google.android.vending.expansion.downloader;

import android.os.Bundle;

/**
 * Unlike the expansion downloader library's DownloadProgressInfo, which is Parcelable, this one
 * travels between client and service as a Bundle of four keyed values.
 */
public class DownloadProgressInfo {
    private static final String KEY_OVERALL_TOTAL = "overallTotal";
    private static final String KEY_OVERALL_PROGRESS = "overallProgress";
    private static final String KEY_TIME_REMAINING = "timeRemaining";
    private static final String KEY_CURRENT_SPEED = "currentSpeed";

    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining;
    public float mCurrentSpeed;

    public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
        mTimeRemaining = timeRemaining;
        mCurrentSpeed = currentSpeed;
    }

    /** The fields as a Bundle, for a Message's data. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_OVERALL_TOTAL, mOverallTotal);
        bundle.putLong(KEY_OVERALL_PROGRESS, mOverallProgress);
        bundle.putLong(KEY_TIME_REMAINING, mTimeRemaining);
        bundle.putFloat(KEY_CURRENT_SPEED, mCurrentSpeed);
        return bundle;
    }

    /** Reads back what toBundle wrote. */
    public static DownloadProgressInfo fromBundle(Bundle bundle) {
        return new DownloadProgressInfo(bundle.getLong(KEY_OVERALL_TOTAL), bundle.getLong(KEY_OVERALL_PROGRESS),
                bundle.getLong(KEY_TIME_REMAINING), bundle.getFloat(KEY_CURRENT_SPEED));
    }
}
