/*
 * Turns two system broadcasts into messages for the Unity callback object: a battery change
 * becomes a percentage and a Wi-Fi RSSI change becomes a signal level. Any other action is
 * ignored.
 */
package org.jalvevo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

/**
 * Registered by SDKUnityContext.monitorPhoneStatus: sends the battery level in percent and the
 * Wi-Fi signal level (0 to 4) to Unity.
 */
public class SDKBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // Scale defaults to 100 so that, without the extra, level is already a percent; e.g.
            // level 40 of scale 50 gives 40*100/50 = 80, with integer division dropping any
            // fraction.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            UnityPlayer.UnitySendMessage(SDKUnityContext.CALLBACK_GAMEOBJECT_NAME,
                    SDKUnityContext.CALLBACK_BATTERY_CHANGED, String.valueOf(level * 100 / scale));
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            // calculateSignalLevel with 5 levels maps the RSSI onto 0 to 4.
            int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, Integer.MIN_VALUE);
            UnityPlayer.UnitySendMessage(SDKUnityContext.CALLBACK_GAMEOBJECT_NAME,
                    SDKUnityContext.CALLBACK_WIFI_CHANGED,
                    String.valueOf(WifiManager.calculateSignalLevel(rssi, 5)));
        }
    }
}
