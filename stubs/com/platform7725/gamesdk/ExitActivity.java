/*
 * The stub shows its own confirm dialog; only the positive button reaches the listener.
 */
package com.platform7725.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the 7725 SDK's exit confirmation: a dialog whose confirm button calls the listener.
 */
public class ExitActivity {
    public static void exit(Activity activity, final IExitEventsListener listener) {
        P7725SDK.log("ExitActivity.exit");
        new AlertDialog.Builder(activity).setMessage("确定退出游戏?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        P7725SDK.log("ExitActivity confirmed");
                        listener.onExitEventDispatch();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
