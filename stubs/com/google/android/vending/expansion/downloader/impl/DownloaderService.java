// Stands in for the expansion downloader library's DownloaderService: serves client requests, and its licence check always refuses.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

/**
 * Takes client requests on a main-thread messenger and sends each state change to the last client
 * that asked for updates. Unlike the library's service, it never fetches a file: a start, a client
 * update or a continue request leads only to the unlicensed state. The stored flags and
 * notification intent are never read again.
 */
public abstract class DownloaderService extends Service {
    private static final String TAG = "DownloaderService";

    private Messenger mClientMessenger;
    private Intent mNotificationIntent;
    private int mFlags;
    private int mState = IDownloaderClient.STATE_IDLE;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    mClientMessenger = msg.replyTo;
                    checkLicence();
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_DOWNLOAD_FLAGS:
                    mFlags = msg.arg1;
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
                    setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
                    checkLicence();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    });

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Intent notification = intent.getParcelableExtra(DownloaderClientMarshaller.EXTRA_NOTIFICATION_CLIENT);
            if (notification != null) {
                mNotificationIntent = notification;
            }
        }
        checkLicence();
        return START_NOT_STICKY;
    }

    /** There is no licence server here, so the licence is always refused. */
    private void checkLicence() {
        setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
    }

    private void setState(int state) {
        mState = state;
        if (mClientMessenger == null) {
            return;
        }
        Message msg = Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED);
        msg.arg1 = state;
        try {
            mClientMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, "download client is gone", e);
            mClientMessenger = null;
        }
    }
}
