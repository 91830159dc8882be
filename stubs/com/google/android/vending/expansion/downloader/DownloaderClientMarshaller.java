/*
 * Decides on a download only by whether this version's main .obb file exists, and passes on
 * nothing but state changes from the service.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for the APK expansion downloader library's client side, with Google Play behind it. A
 * download is needed while this version's main expansion file
 * (external storage/Android/obb/package/main.versionCode.package.obb) is missing; then the download
 * service is started. The stub binds the client to that service on connect and unbinds on
 * disconnect; its handler needs the calling thread's looper. Each step is logged under the tag
 * "Downloader".
 */
public class DownloaderClientMarshaller {
    public static final String TAG = "Downloader";
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
                                                     Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        String pn = context.getPackageName();
        int versionCode = context.getPackageManager().getPackageInfo(pn, 0).versionCode;
        File obb = new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + pn,
                "main." + versionCode + "." + pn + ".obb");
        if (obb.exists()) {
            Log.i(TAG, "expansion file present: no download required");
            return NO_DOWNLOAD_REQUIRED;
        }
        Log.i(TAG, "expansion file missing: starting " + serviceClass.getName());
        context.startService(new Intent(context, serviceClass).putExtra("pendingIntent", notificationClient));
        return DOWNLOAD_REQUIRED;
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        final Messenger messenger = new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only state changes are passed on; the library's own stub also relays download
                // progress and service-connected messages, which this stub drops.
                if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                    Log.i(TAG, "client told: download state " + msg.arg1);
                    client.onDownloadStateChanged(msg.arg1);
                }
            }
        });
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(TAG, "service connected");
                client.onServiceConnected(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        return new IStub() {
            private boolean bound;

            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                Log.i(TAG, "stub connect");
                bound = c.bindService(new Intent(c, serviceClass), connection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void disconnect(Context c) {
                Log.i(TAG, "stub disconnect");
                if (bound) {
                    c.unbindService(connection);
                    bound = false;
                }
            }
        };
    }
}
