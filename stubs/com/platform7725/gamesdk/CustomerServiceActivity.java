package com.platform7725.gamesdk;

import android.app.Activity;

/**
 * Stand-in for the 7725 SDK's customer service page: the call is logged.
 */
public class CustomerServiceActivity {
    public static void customer(Activity activity) {
        P7725SDK.log("CustomerServiceActivity.customer " + activity.getClass().getName());
    }
}
