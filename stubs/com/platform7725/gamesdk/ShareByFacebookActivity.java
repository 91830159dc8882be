package com.platform7725.gamesdk;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for the 7725 SDK's Facebook share and invite: no social network is behind it, so the
 * calls are logged and no result comes back.
 */
public class ShareByFacebookActivity {
    public interface IFacebookShareResultListener {
        void onClickListener(int requestCode, int resultCode);
    }

    public interface IFacebookInviteResultListener {
        void onClickListener(int requestCode, int resultCode, List<String> list);
    }

    public static void show(Activity activity, int requestCode, String content,
                            IFacebookShareResultListener listener) {
        P7725SDK.log("ShareByFacebookActivity.show requestCode=" + requestCode + " " + content);
    }

    public static void showInvateView(Activity activity, int requestCode,
                                      IFacebookInviteResultListener listener) {
        P7725SDK.log("ShareByFacebookActivity.showInvateView requestCode=" + requestCode);
    }
}
