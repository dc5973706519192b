// Stands in for the expansion downloader library's DownloaderClientMarshaller: starts the service and relays its Messages to the client.
package com.google.android.vending.expansion.downloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final int DOWNLOAD_REQUIRED = 2;

    /** The new state travels in arg1. */
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    /** The DownloadProgressInfo travels in the data Bundle (DownloadProgressInfo.toBundle). */
    public static final int MSG_ONDOWNLOADPROGRESS = 11;

    /** Extra of the service-start Intent that carries the notification client Intent. */
    public static final String EXTRA_NOTIFICATION_CLIENT = "EXTRA_NOTIFICATION_CLIENT";

    /**
     * Nothing has ever been downloaded here (there is no licence server to grant it), so the
     * download is always required: the service is started and DOWNLOAD_REQUIRED is answered.
     */
    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) {
        Intent service = new Intent(context, serviceClass);
        service.putExtra(EXTRA_NOTIFICATION_CLIENT, notificationClient);
        context.startService(service);
        return DOWNLOAD_REQUIRED;
    }

    public static IStub CreateStub(IDownloaderClient client, Class<?> serviceClass) {
        return new Stub(client, serviceClass);
    }

    private static final class Stub implements IStub {
        private final IDownloaderClient mClient;
        private final Class<?> mServiceClass;
        private boolean mBound;

        private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ONDOWNLOADSTATE_CHANGED:
                        mClient.onDownloadStateChanged(msg.arg1);
                        break;
                    case MSG_ONDOWNLOADPROGRESS:
                        mClient.onDownloadProgress(DownloadProgressInfo.fromBundle(msg.getData()));
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        });

        private final ServiceConnection mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder != null) {
                    mClient.onServiceConnected(new Messenger(binder));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Stub(IDownloaderClient client, Class<?> serviceClass) {
            mClient = client;
            mServiceClass = serviceClass;
        }

        @Override
        public void connect(Context c) {
            if (!mBound) {
                mBound = c.bindService(new Intent(c, mServiceClass), mConnection, Context.BIND_AUTO_CREATE);
            }
        }

        @Override
        public void disconnect(Context c) {
            if (mBound) {
                c.unbindService(mConnection);
                mBound = false;
            }
        }

        @Override
        public Messenger getMessenger() {
            return mMessenger;
        }
    }
}
