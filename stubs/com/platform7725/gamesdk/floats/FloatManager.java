package com.platform7725.gamesdk.floats;

import android.app.Activity;
import android.util.Log;

import com.platform7725.gamesdk.P7725SDK;

/**
 * Stand-in for the 7725 SDK's float ball: no ball is drawn; each call is logged.
 */
public class FloatManager {
    public static void init(Activity activity, int position) {
        Log.i(P7725SDK.TAG, "FloatManager.init " + position);
    }

    public static void onResume() {
        Log.i(P7725SDK.TAG, "FloatManager.onResume");
    }

    public static void onPause() {
        Log.i(P7725SDK.TAG, "FloatManager.onPause");
    }

    public static void onDestroy() {
        Log.i(P7725SDK.TAG, "FloatManager.onDestroy");
    }
}
