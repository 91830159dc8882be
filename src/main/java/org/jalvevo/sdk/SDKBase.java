/*
 * Abstract bridge between the game and a channel SDK. getInstance reads a class name from the app
 * meta-data key SDK_CLASS, creates that class by reflection and caches it in a static field.
 * Subclasses implement the lifecycle hooks, the login and pay actions, and getSDKUnityContext.
 * Server calls go through executeProtocol: on a worker thread it adds gameId and channelId,
 * encrypts the JSON and sends it as a GET query appended to SERVER_URL, then decrypts the reply
 * for the listener, which a subclass can pass to parseSDKToken.
 */
package org.jalvevo.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jalvevo.sdk.model.PayParams;
import org.jalvevo.sdk.model.SDKToken;
import org.jalvevo.sdk.model.UserExtraData;
import org.jalvevo.sdk.util.DataTranslator;
import org.jalvevo.sdk.util.PackageMetaData;
import org.jalvevo.sdk.util.StreamTool;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK抽象类
 */
public abstract class SDKBase {
    /**
     * 获取封装好的渠道接口类
     */
    public static SDKBase getInstance(Context context) {
        // The instance is created on first use only. If the lookup or reflection fails (meta-data
        // absent, class not found, wrong type, no public no-arg constructor), the error is
        // printed, null is returned and the next call tries again.
        if (instance == null) {
            try {
                String className = getClassName(context);
                // The meta-data value must be a fully qualified class name. A class that is not an
                // SDKBase fails the cast with ClassCastException, which the catch handles.
                instance = (SDKBase) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Shared cache for getInstance; it stays null until a creation succeeds.
     */
    private static SDKBase instance = null;

    private static String getClassName(Context context) throws PackageManager.NameNotFoundException {
        return PackageMetaData.getString(context, SDKConstant.META_DATA_SDK);
    }

    /**
     * SDK基本信息
     */
    public String bundleVersion(Context context){
        return PackageMetaData.getVersionName(context);
    }

    public String shortBundleVersion(Context context){
        return PackageMetaData.getVersionCode(context);
    }

    /**
     * 获取游戏ID
     */
    public String gameID(Context context){
        // Taken from the integer meta-data SDK_GAME_ID, so this is null when that entry cannot be
        // read.
        return SDKPackage.getGameId(context);
    }

    public String bundleIdentifier(Context context){
        return context.getPackageName();
    }

    public abstract void init();

    /**
     * SDK Base 生命流程
     */
    public abstract void onActivityCreate(SDKUnityContext sdkUnityContext);

    public abstract void onActivityDestroy(SDKUnityContext sdkUnityContext);

    public abstract void onActivityStart(SDKUnityContext sdkUnityContext);

    public abstract void onActivityRestart(SDKUnityContext sdkUnityContext);

    public abstract void onActivityResume(SDKUnityContext sdkUnityContext);

    public abstract void onActivityStop(SDKUnityContext sdkUnityContext);

    public abstract void onActivityPause(SDKUnityContext sdkUnityContext);

    public abstract void onActivityWindowFocusChanged(boolean hasFocus);

    public abstract void onActivityBackPressed();

    public abstract void onActivityConfigurationChanged(Configuration newConfig);

    public abstract void onActivityNewIntent(Intent intent);

    public abstract void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * genReqData passes this object as the Context for meta-data lookups, and parseSDKToken uses
     * it to show failure messages.
     */
    protected abstract SDKUnityContext getSDKUnityContext();

    /**
     * 接入方式
     */
    public abstract void login();

    public abstract int  SDKBaseLoginIfFacebook();

    public abstract void SDKBaseFBShare();

    public abstract void SDKBaseGiveALike();

    public abstract void  SDKBaseCustomerService();

    public abstract void  SDKBaseInvite();

    public abstract void SDKBaseBindIdPlay();

    public abstract void loginCustom(String custom);

    public abstract void switchLogin();

    public abstract void logout();

    public abstract void exit();

    /**
     * 提交游戏数据
     */
    public abstract void submitExtraData(UserExtraData extraData);

    /**
     * 支付
     * @param params PayParams
     */
    public abstract void pay(PayParams params);

    /**
     * 执行协议请求
     */
    protected final void executeProtocol(final SDKProtocol protocol, final ProtocolExecutionListener listener) {
        // Runs on a new thread per call; onFinish is called on that worker thread, with null if
        // building, sending or decrypting fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Encryption must come before sending, since the encrypted string is what goes
                    // into the URL query.
                    String reqData = genReqData(protocol);
                    String resData = getResData(reqData);
                    if(listener != null){
                        listener.onFinish(resData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null){
                        listener.onFinish(null);
                    }
                }
            }
        }).start();
    }

    /**
     * 获取服务器返回的data数据
     */
    private String getResData(String reqData) throws IOException {
        // The encrypted data is appended as is, with no URL encoding applied here.
        String targetUrl = SDKConstant.SERVER_URL + reqData;
        URL url = new URL(targetUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // Only the connect timeout is set, to 5000 ms.
        conn.setConnectTimeout(5000);
        Log.e("URL", "url请求地址：" + SDKConstant.SERVER_URL);
        // Throws for HTTP error statuses, which ends the request with a null result.
        InputStream inStream = conn.getInputStream();
        String data = new String(StreamTool.readInputStream(inStream));
        // The raw body goes through the same DataTranslator as the request, so the reply must be
        // in its encrypted form.
        String resData = DataTranslator.decrypt(data);
        return resData;
    }

    /**
     * 生成请求数据 - data
     * @param protocol 协议
     * @return 加密后的数据
     */
    private String genReqData(SDKProtocol protocol) throws JSONException {
        // Either ID can be null when its meta-data is missing. org.json drops a key that is put
        // with a null value, so the request is then sent without that field.
        String gameId = SDKPackage.getGameId(getSDKUnityContext());
        String channelId = SDKPackage.getChannelId(getSDKUnityContext());
        protocol.put("gameId", gameId);
        protocol.put("channelId", channelId);
        // For example, a protocol built with "x", game 12 and channel 3 gives
        // {"protocol":"x","gameId":"12","channelId":"3"} before encryption.
        String data = protocol.toString();
        String reqData = DataTranslator.encrypt(data);
        return reqData;
    }

    protected final SDKToken parseSDKToken(String data) throws JSONException {
        SDKToken token = new SDKToken();
        JSONObject json = new JSONObject(data);
        // Only a result of exactly 1 counts as success; 0 or any other integer takes the failure
        // branch. A missing or non-integer "result" throws JSONException to the caller.
        boolean suc = json.getInt("result") == 1;
        token.setSuc(suc);
        if (suc) {
            // On success all six string fields are required, and the first missing one throws
            // JSONException before the token is returned.
            token.setUserID(json.getString("userId"));
            token.setSdkUserID(json.getString("sdkUserId"));
            token.setUsername(json.getString("userName"));
            token.setSdkUsername(json.getString("sdkUserName"));
            token.setToken(json.getString("token"));
            token.setExtension(json.getString("extension"));
        } else {
            Log.e("SDKToken","msg======");
            // On failure the reply must carry "msg", which is shown as a toast; the returned token
            // then has only suc set to false.
            String msg = json.getString("msg");
            getSDKUnityContext().showToast(msg);
        }
        return token;
    }

    /**
     * Receives the decrypted response body on the worker thread, or null if the request failed.
     */
    public interface ProtocolExecutionListener {
        void onFinish(String result);
    }

    public abstract void SDKBasePaySuccess(String orderNumber);

    public abstract boolean isSupportAccountCenter();
    public abstract void showAccountCenter();

    public abstract boolean isSupportExit();
    public abstract boolean isSupportLogout();

}
