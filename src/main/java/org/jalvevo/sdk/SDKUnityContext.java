/*
 * Hosts the Unity player and forwards each Android lifecycle event to an SDKBase instance obtained
 * in onCreate. Its public action methods post work to the UI thread with runOnUiThread, and the
 * queries and device getters answer directly on the calling thread. Results return to Unity
 * through sendCallback, using the GameObject name and method-name constants declared here. JSON
 * strings for role data and payments are parsed into UserExtraData and PayParams before being
 * handed to the SDK. monitorPhoneStatus adds a broadcast receiver for battery and Wi-Fi RSSI
 * changes, plus a telephony listener that reports mobile signal as a 0–4 level.
 */
package org.jalvevo.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.jalvevo.PhoneInfo;
import org.jalvevo.sdk.interfaces.IPhoneInfo;
import org.jalvevo.sdk.interfaces.ISDK;
import org.jalvevo.sdk.model.PayParams;
import org.jalvevo.sdk.model.UserExtraData;
import org.jalvevo.sdk.util.APNUtil;
import org.jalvevo.sdk.util.CpuUtils;
import org.json.JSONObject;

public class SDKUnityContext extends UnityPlayerActivity implements ISDK,IPhoneInfo {

    /**
     * UnitySendMessage looks up the target GameObject by name, so a GameObject called "Main
     * Camera" must exist in the running scene. Each CALLBACK_ constant below must match a method
     * name on that object's scripts.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "Main Camera";
    public static final String CALLBACK_INIT = "OnInitSuc";
    public static final String CALLBACK_LOGIN = "OnLoginSuc";
    public static final String CALLBACK_PAY = "OnPaySuc";
    public static final String CALLBACK_SWITCH_LOGIN = "OnSwitchLogin";
    public static final String CALLBACK_LOGOUT = "OnLogout";
    public static final String CALLBACK_BIND_IDPLAY = "OnIdPlay";
    public static final String CALLBACK_MOBILE_CHANGED = "OnMobileSignalChanged";
    public static final String CALLBACK_WIFI_CHANGED = "OnWifiSignalChanged";
    public static final String CALLBACK_BATTERY_CHANGED = "OnBatteryChanged";
    /**
     * Assigned once in onCreate. Every lifecycle forwarder and UI-thread action checks it for
     * null, so events arriving before assignment are dropped.
     */
    private SDKBase sdk;

    public void sendCallback(String methodName,String jsonParams){

        // A null payload is sent as an empty string, so the Unity method always receives a string
        // argument.
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME,methodName,jsonParams == null ?
                "":jsonParams);
    }

    /**
     * Shows a dialog only when APNUtil reports no network. The dialog does not block, so onCreate
     * carries on and creates the SDK while it is visible. Settings opens the system settings
     * screen with request code 0, whose result comes back through onActivityResult. Exit ends the
     * process at once.
     */
    private void checkNetwork() {
        if(!APNUtil.isNetworkAvailable(this)){
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent,0);
                }
            });
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            ab.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkNetwork();
        // The SDK is created after the network check starts and is told about the creation. Until
        // this line runs, every forwarded callback is skipped.
        sdk = SDKBase.getInstance(this);
        sdk.onActivityCreate(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(sdk != null){
            sdk.onActivityRestart(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(sdk != null){
            sdk.onActivityStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(sdk != null){
            sdk.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(sdk != null){
            sdk.onActivityPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(sdk != null){
            sdk.onActivityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("unity_destroy","============");
        if(sdk != null){
            // The SDK is notified before super.onDestroy(). The process is then killed, so no
            // static state or background work survives the activity, and the next launch starts in
            // a fresh process.
            sdk.onActivityDestroy(this);
        }
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(sdk != null){
            sdk.onActivityNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(sdk != null){
            sdk.onActivityConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(sdk != null){
            sdk.onActivityWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(sdk != null){
            sdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the default finish-on-back never happens. Back
        // handling is left entirely to the SDK, and when sdk is null the back key does nothing.
        if (sdk != null) {
            sdk.onActivityBackPressed();
        }
    }

    // 初始化SDK
    public void initSDK() {
        // runOnUiThread runs the Runnable immediately when already on the UI thread and otherwise
        // posts it. The null check sits inside the Runnable, so it tests sdk at the moment the
        // Runnable runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.init();
                }
            }
        });
    }

    // 登录
    public void login() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.login();
                }
            }
        });
    }

    public void loginCustom(final String data){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(sdk != null){
                    sdk.loginCustom(data);
                }
            }
        });
    }

    // 切换账号
    public void switchLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.switchLogin();
                }
            }
        });
    }

    // 账户中心
    public void showAccountCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.showAccountCenter();
                }
            }
        });
    }

    // 登出
    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.logout();
                }
            }
        });
    }

    // 提交游戏内角色信息
    public void submitExtraData(String data) {
        // Parsing happens on the calling thread before posting. The result is final so the
        // anonymous Runnable can capture it.
        final UserExtraData extraData = parseGameData(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.submitExtraData(extraData);
                }
            }
        });
    }

    // 退出游戏
    public void exit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.exit();
                }
            }
        });
    }

    // 支付接口
    public void pay(String data) {
        final PayParams params = parsePayParams(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.pay(params);
                }
            }
        });
    }

    // 查询是否支持退出
    public boolean isSupportExit() {
        // This query and the version and id queries below call sdk directly on the calling thread
        // with no null check. They rely on onCreate having already assigned sdk, or they throw
        // NullPointerException.
        return sdk.isSupportExit();
    }

    // 查询是否支持账户中心
    public boolean isSupportAccountCenter() {
        return sdk.isSupportAccountCenter();
    }

    // 查询是否支持登出
    public boolean isSupportLogout() {
        return sdk.isSupportLogout();
    }

    // 查询版本号
    public String bundleVersion() {
        return sdk.bundleVersion(this);
    }

    // 查询短版本号
    public String shortBundleVersion() {
        return sdk.shortBundleVersion(this);
    }

    //  查询游戏id
    public String gameID() {
        return sdk.gameID(this);
    }

    //查询bundle Identifier
    public String bundleIdentifier() {
        return sdk.bundleIdentifier(this);
    }

    @Override
    public void customerService() {
        Log.e("customerService","========");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.SDKBaseCustomerService();
                }
            }
        });
    }

    @Override
    public void bindIdPlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.SDKBaseBindIdPlay();
                }
            }
        });
    }

    @Override
    public int loginIfFacebook() {
        // Unlike the void actions, this runs synchronously on the caller's thread so it can return
        // a value. It returns 0 when the SDK is not yet created.
        Log.e("loginiffacebook","=======");
        if (sdk != null) {
            return  sdk.SDKBaseLoginIfFacebook();
        }else{
            return 0;
        }
    }

    @Override
    public void paySuccess(final String payResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.SDKBasePaySuccess(payResult);
                }
            }
        });
    }

    @Override
    public void FBShare() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.SDKBaseFBShare();
                }
            }
        });
    }

    @Override
    public void Invite() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk != null) {
                    sdk.SDKBaseInvite();
                }
            }
        });
    }

    @Override
    public void giveALike() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(sdk != null){
                    sdk.SDKBaseGiveALike();
                }
            }
        });
    }

    // 解析unity传来的角色信息json,解析失败时返回已读到的部分
    private UserExtraData parseGameData(String str) {
        // Keys are read in a fixed order, and the first missing or mistyped key throws, leaving
        // that field and every later one at its default. For example, without "roleLevel" only
        // dataType, roleID, roleName and roleCTime are set. org.json getString coerces numbers to
        // text, so a numeric roleLevel is accepted here even though parsePayParams reads the same
        // key with getInt.
        UserExtraData data = new UserExtraData();
        try {
            JSONObject json = new JSONObject(str);
            data.setDataType(json.getInt("dataType"));
            data.setRoleID(json.getString("roleID"));
            data.setRoleName(json.getString("roleName"));
            data.setRoleCTime(json.getLong("roleCTime"));
            data.setRoleLevel(json.getString("roleLevel"));
            data.setGuild(json.getString("guild"));
            data.setServerID(json.getInt("serverID"));
            data.setServerName(json.getString("serverName"));
            data.setMoneyNum(json.getLong("moneyNum"));
            data.setVipLevel(json.getInt("vipLevel"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // 解析unity传来的支付参数json,解析失败时返回已读到的部分
    private PayParams parsePayParams(String str) {
        // Reading stops at the first missing or mistyped key in this order. For example, if
        // "price" is absent, only productId, productName and productDesc are set, and ratio
        // through extension keep PayParams defaults. getInt accepts a JSON number or a numeric
        // string, so "price":"600" still parses to 600.
        PayParams params = new PayParams();
        try {
            JSONObject json = new JSONObject(str);
            params.setProductId(json.getString("productId"));
            params.setProductName(json.getString("productName"));
            params.setProductDesc(json.getString("productDesc"));
            params.setPrice(json.getInt("price"));
            params.setRatio(json.getInt("ratio"));
            params.setBuyNum(json.getInt("buyNum"));
            params.setCoinNum(json.getInt("coinNum"));
            params.setServerId(json.getString("serverId"));
            params.setServerName(json.getString("serverName"));
            params.setRoleId(json.getString("roleId"));
            params.setRoleName(json.getString("roleName"));
            params.setRoleLevel(json.getInt("roleLevel"));
            params.setVip(json.getString("vip"));
            params.setGuild(json.getString("guild"));
            params.setBalance(json.getLong("balance"));
            params.setOrderID(json.getString("orderID"));
            params.setExtension(json.getString("extension"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The toast is created inside the posted Runnable so it is built on the UI thread. It uses the
     * application context rather than the activity.
     */
    public void showToast(final String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void monitorPhoneStatus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //注册监听broadCastReceiver
                IntentFilter filter = new IntentFilter();
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
                // battery state as soon as it is registered, not only on the next change.
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                SDKUnityContext.this.registerReceiver(new SDKBroadcastReceiver(), filter);
                //注册信号强度监听器
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // The listener is created inside the UI-thread Runnable, and only signal-strength
                // changes are requested via LISTEN_SIGNAL_STRENGTHS.
                telephonyManager.listen(new PhoneStateListener() {
                    @Override
                    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                        super.onSignalStrengthsChanged(signalStrength);
                        // getGsmSignalStrength returns ASU in 0–31, or 99 when unknown. The chain
                        // maps it to a level: 99 or ASU ≤ 2 gives 0, 3–4 gives 1, 5–7 gives 2,
                        // 8–11 gives 3, and 12 or more gives 4. For example, ASU 9 fails the first
                        // two tests, passes ≥ 8, and sends "3" to Unity as the payload.
                        int asu = signalStrength.getGsmSignalStrength();
                        int level;
                        if (asu <= 2 || asu == 99) level = 0;
                        else if (asu >= 12) level = 4;
                        else if (asu >= 8) level = 3;
                        else if (asu >= 5) level = 2;
                        else level = 1;
                        //发送signal改变给unity
                        sendCallback(CALLBACK_MOBILE_CHANGED, String.valueOf(level));
                    }
                }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        });
    }

    // 退出应用程序
    public void quitApplication() {
        // finish() only schedules the activity's teardown. System.exit(0) then ends the process
        // immediately, so onDestroy and its SDK notification may not get to run.
        finish();
        Log.e("quitApplication1","================");
        System.exit(0);
    }

    @Override
    public String getDeviceID() {
        // The device getters delegate to static PhoneInfo helpers, passing the activity wherever
        // the helper needs a Context.
        return PhoneInfo.getDeviceID(this);
    }

    @Override
    public String getModel() {
        return PhoneInfo.getModel();
    }

    @Override
    public String getNetworkCode() {
        return PhoneInfo.getNetworkCode(this);
    }

    @Override
    public String getNetworkType() {
        return PhoneInfo.getNetworkType(this);
    }

    @Override
    public String getResolution() {
        return PhoneInfo.getResolution(this);
    }

    @Override
    public String getOS() {
        return PhoneInfo.getOS();
    }

    @Override
    public String getTotalMemory() {
        return PhoneInfo.getTotalMemory(this);
    }

    @Override
    public String getAvailMemory() {
        return PhoneInfo.getAvailMemory(this);
    }

    @Override
    public String getChannelID(){ return SDKPackage.getChannelId(this);}

    public String getCpuModelName(){ return CpuUtils.getModelName();}

}
