// Stands in for the expansion downloader library's DownloaderServiceMarshaller: sends service requests as Messages.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderServiceMarshaller {
    private static final String TAG = "DownloaderService";

    public static final int MSG_REQUEST_PAUSE_DOWNLOAD = 1;
    public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 2;
    /** The flags travel in arg1. */
    public static final int MSG_REQUEST_DOWNLOAD_FLAGS = 3;
    /** The client messenger travels in replyTo. */
    public static final int MSG_REQUEST_CLIENT_UPDATE = 4;

    public static IDownloaderService CreateProxy(Messenger service) {
        return new Proxy(service);
    }

    /**
     * Here requests carry their values in arg1 and replyTo, whereas the library's proxy puts the
     * flags and the client messenger into the Message's data Bundle.
     */
    private static final class Proxy implements IDownloaderService {
        private final Messenger mService;

        Proxy(Messenger service) {
            mService = service;
        }

        private void send(Message msg) {
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                Log.w(TAG, "downloader service is gone", e);
            }
        }

        @Override
        public void setDownloadFlags(int flags) {
            Message msg = Message.obtain(null, MSG_REQUEST_DOWNLOAD_FLAGS);
            msg.arg1 = flags;
            send(msg);
        }

        @Override
        public void requestPauseDownload() {
            send(Message.obtain(null, MSG_REQUEST_PAUSE_DOWNLOAD));
        }

        @Override
        public void requestContinueDownload() {
            send(Message.obtain(null, MSG_REQUEST_CONTINUE_DOWNLOAD));
        }

        @Override
        public void onClientUpdated(Messenger clientMessenger) {
            Message msg = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
            msg.replyTo = clientMessenger;
            send(msg);
        }
    }
}
