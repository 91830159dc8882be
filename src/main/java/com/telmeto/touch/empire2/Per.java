/*
 * Holds back the launch of SDKUnityContext until the storage-write and phone-state permissions are
 * both granted. onCreate builds the launch intent and calls check_Permission, which starts the
 * activity at once if both are held or else requests them under code 100;
 * onRequestPermissionsResult then either starts it or shows dialog_Permission. The dialog's
 * confirm button asks again on its first press and later opens this app's system settings page,
 * whose return under code 111 runs the check once more, while its exit button ends the process.
 * The check_num counter and the intent are the state these callbacks share.
 */
package com.telmeto.touch.empire2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import org.jalvevo.sdk.SDKUnityContext;

public class Per extends Activity {
    /**
     * Permission names set by check_Permission; their order fixes which grantResults index belongs
     * to which permission.
     */
    String[] per;

    /**
     * Launch intent for SDKUnityContext, built once in onCreate and reused by every path that
     * starts it.
     */
    Intent intent;
    /**
     * 0 until the dialog's confirm button has asked again once, then 1 for good, so every later
     * press opens system settings instead.
     */
    private int check_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before check_Permission runs, since that call may start the activity at once.
        intent = new Intent(this, SDKUnityContext.class);
        check_Permission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("requestCode", requestCode + "==========");
        // Only code 100, the one check_Permission uses, is handled; other codes go straight to the
        // base class.
        switch (requestCode) {
            case 100:
                try {
                    // Indexes 0 and 1 follow the order of per. An empty result array, from a
                    // cancelled request, counts as refused and shows the dialog.
                    if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                        Log.e("permission", "success==========");
                    } else {
                        Log.e("permission_filed", "=================");
                        dialog_Permission();
                    }
                } catch (Exception e) {
                    // An exception here is only logged, so neither the launch nor the dialog
                    // follows.
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void check_Permission() {
        per = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"};
        // ContextCompat这个v4包中的类来检查有没有被授权
        // ContextCompat.checkSelfPermission返回授权类型int值
        if (ContextCompat.checkSelfPermission(this, per[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, per[1]) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);

        } else {
            // Both names are requested together even when one is already granted; the answer
            // arrives in onRequestPermissionsResult as code 100.
            ActivityCompat.requestPermissions(this, per, 100);
        }
    }

    /**
     * These lifecycle overrides only call the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shown after a refusal; it offers a confirm button and an exit button.
     */
    public void dialog_Permission() {

        new AlertDialog.Builder(this).setTitle("授权请求")
                .setMessage("请授权应用所需权限以支持应用程序正常运行")

                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: the first refusal shows the dialog, confirm asks again and sets
                        // check_num to 1; a second refusal shows the dialog again and confirm now
                        // opens settings.
                        if (check_num == 0) {
                            check_Permission();
                            check_num = 1;
                        } else {
                            // The package URI makes the settings screen open directly on this
                            // app's details page.
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts(
                                            "package",
                                            getApplicationContext()
                                                    .getPackageName(), null));
                            // Code 111 ties the return from settings to onActivityResult, which
                            // re-runs the permission check.
                            startActivityForResult(intent, 111);
                        }
                    }
                }

                )
                .setNeutralButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                        // finish alone closes only this activity; System.exit(0) ends the whole
                        // process.
                        System.exit(0);

                    }
                }).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not looked at, since leaving settings in any way is answered by
        // checking the permissions again.
        if (requestCode == 111) {
            check_Permission();
        }
    }

}
