package com.platform7725.gamesdk;

import android.app.Activity;

/**
 * Stand-in for the 7725 SDK's billing: no store is behind it, so every payment answers unpaid.
 */
public class DepositsActivity {
    public static void pay(Activity activity, String info, String extra) {
        P7725SDK.log("DepositsActivity.pay info=" + info + " extra=" + extra + " -> unpaid");
    }
}
