/*
 * Tests compare these logged calls, with the "7725: " prefix, as the record of what the game asked
 * of the SDK.
 */
package com.platform7725.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the 7725 game-platform SDK's entry point. It does no platform work: each call is
 * logged under the tag "7725" with what it got.
 */
public class P7725SDK {
    public static final String TAG = "7725";

    static void log(String call) {
        Log.i(TAG, call);
    }

    public static void initThirdPartyPlugins(Application application) {
        log("initThirdPartyPlugins " + application.getClass().getName());
    }

    public static void onCreate(Activity activity) {
        log("onCreate " + activity.getClass().getName());
    }

    public static void onStart(Activity activity) {
        log("onStart " + activity.getClass().getName());
    }

    public static void onResume(Activity activity) {
        log("onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity.getClass().getName());
    }

    public static void onStop(Activity activity) {
        log("onStop " + activity.getClass().getName());
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy " + activity.getClass().getName());
    }

    public static void onBackPressed(Activity activity) {
        log("onBackPressed " + activity.getClass().getName());
    }

    public static void createRole(String roleName) {
        log("createRole " + roleName);
    }

    public static void trackEvent(String event, Map<String, String> values) {
        log("trackEvent " + event + " " + values);
    }

    public static void showBindingView(Activity activity, String text) {
        // The text is trimmed before it is logged.
        log("showBindingView " + text.trim());
    }

    public static void onPurchase(Context context, String currency, String amount) {
        log("onPurchase " + currency + " " + amount);
    }
}
