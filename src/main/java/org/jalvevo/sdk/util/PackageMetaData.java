/*
 * Looks up the app's own package through PackageManager: meta-data values come from an
 * ApplicationInfo fetched with GET_META_DATA, and versions from a PackageInfo. The meta-data
 * getters pass NameNotFoundException on to the caller, while the version getters print its stack
 * trace and return null.
 */
package org.jalvevo.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's meta-data and version from the manifest.
 */
public class PackageMetaData {
    private static ApplicationInfo getApplicationInfo(Context context) throws PackageManager.NameNotFoundException {
        // GET_META_DATA is needed here, since without it metaData is not filled in.
        return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
    }

    public static String getString(Context context, String name) throws PackageManager.NameNotFoundException {
        // Bundle.getString gives null when the key is absent.
        return getApplicationInfo(context).metaData.getString(name);
    }

    public static int getInt(Context context, String name) throws PackageManager.NameNotFoundException {
        // Bundle.getInt gives 0 when the key is absent or holds another type.
        return getApplicationInfo(context).metaData.getInt(name);
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVersionCode(Context context) {
        try {
            // The int version code as decimal text, e.g. 12 gives "12".
            return String.valueOf(getPackageInfo(context).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
