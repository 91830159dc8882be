/*
 * Reads device facts from Android system services and Build constants and returns each as a
 * string. Every method is static and keeps no state; the two memory getters share one helper that
 * fills a fresh ActivityManager.MemoryInfo on each call, so total and available memory come from
 * separate queries and may describe slightly different moments.
 */
package org.jalvevo;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device facts; memory is given in bytes.
 */
public class PhoneInfo {
    public static String getDeviceID(Context context) {
        // The ANDROID_ID secure setting, read through the context's content resolver; BridgeTest
        // writes it with Settings.Secure.putString and expects the same text back.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * MCC and MNC of the registered operator, e.g. "46692".
     */
    public static String getNetworkCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator code string straight from TelephonyManager, with nothing parsed or split.
        return tm.getNetworkOperator();
    }

    /**
     * "WIFI", "MOBILE" and so on, or "NONE" when no network is active.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network becomes the text "NONE" instead of reaching the caller as null.
        return info == null ? "NONE" : info.getTypeName();
    }

    /**
     * Width*height in pixels.
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Joins the two pixel counts with an asterisk, e.g. a 320 by 470 display gives "320*470".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getOS() {
        return Build.VERSION.RELEASE;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the object passed in rather than returning a new one, so mi must be
        // built first.
        am.getMemoryInfo(mi);
        return mi;
    }

    public static String getTotalMemory(Context context) {
        // String.valueOf of the long byte count, e.g. 4096 gives "4096".
        return String.valueOf(getMemoryInfo(context).totalMem);
    }

    public static String getAvailMemory(Context context) {
        return String.valueOf(getMemoryInfo(context).availMem);
    }
}
