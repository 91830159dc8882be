/*
 * Connects SDKUnityContext to P7725SDK: lifecycle events go to P7725SDK and FloatManager, and most
 * game requests, like login, payment and exit, open that platform's screens. onActivityCreate must
 * run first, as it stores the context the feature methods use, starts the obb check and builds the
 * login callback. login() opens LoginProActivity; P7725loginCallBack sends protocol 10005 through
 * executeProtocol and loginListener reports OnLoginSuc. The obb check compares an MD5 of the
 * file's tail with keys from settings.xml and, if the file is missing or unmatched, starts
 * MyDownloaderService with an IStub, or restarts the app when no download is needed.
 */
package com.telmeto.touch.empire2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.IntentCompat;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.platform7725.gamesdk.CustomerServiceActivity;
import com.platform7725.gamesdk.DepositsActivity;
import com.platform7725.gamesdk.ExitActivity;
import com.platform7725.gamesdk.IExitEventsListener;
import com.platform7725.gamesdk.ITopSDKEventsListener;
import com.platform7725.gamesdk.LoginProActivity;
import com.platform7725.gamesdk.P7725SDK;
import com.platform7725.gamesdk.ShareByFacebookActivity;
import com.platform7725.gamesdk.entity.User;
import com.platform7725.gamesdk.floats.FloatManager;
import com.platform7725.gamesdk.manager.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.jalvevo.sdk.SDKBase;
import org.jalvevo.sdk.SDKProtocol;
import org.jalvevo.sdk.SDKUnityContext;
import org.jalvevo.sdk.model.PayParams;
import org.jalvevo.sdk.model.SDKToken;
import org.jalvevo.sdk.model.UserExtraData;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SDK extends SDKBase implements
        IDownloaderClient{
    /**
     * Data-type codes matched against UserExtraData.getDataType() in submitExtraData; any other
     * code is ignored there.
     */
    public final static int TYPE_SELECT_SERVER = 1;
    public final static int TYPE_CREATE_ROLE = 2;
    public final static int TYPE_ENTER_GAME = 3;
    public final static int TYPE_LEVEL_UP = 4;

    /**
     * Set only in onActivityCreate; every call that uses it requires that method to have run
     * first.
     */
    private SDKUnityContext context;
    /**
     * Never changed in this class, so init() reports OnInitSuc on each call.
     */
    private boolean isInit = true;

    @Override
    protected SDKUnityContext getSDKUnityContext()
    {
        // Null until onActivityCreate has run.
        return context;
    }

    /*************************************************************************
     * Interface of lifecycle functions for activity
     *************************************************************************/
    public SDK()
    {
    }

    @Override
    public void onActivityCreate(SDKUnityContext unityContext) {
        Log.e("SDK", "SDK oncreate================");
        // Stored before if_Need_Download, which reads it to find the obb file and the settings.
        this.context = unityContext;
        // The obb lookup, settings parse and MD5 run here on the calling thread; only the download
        // start moves to a new thread.
        if_Need_Download();
        P7725SDK.onCreate(unityContext);
        // Created here; login() passes this field on, so it must be called after onActivityCreate.
        P7725loginCallBack = new ITopSDKEventsListener() {

            @Override
            public void onEventDispatch(int eventCode, Intent data) {
            // FloatManager is initialised on each login event, even one that carries no user.
            FloatManager.init(unityContext , -1);
                // The User comes from the event's serializable user extra; without it the protocol
                // step is skipped and the game hears nothing.
                user = (User) data
                        .getSerializableExtra("user");
                if(user != null){


                    try {
                        //  组装sign串
                        SDKProtocol protocol = new SDKProtocol("10005");
                        protocol.put("sdkUserId", user.getUserid());
                        Log.e("sdkUserId",user.getUserid()+"=========");
                        protocol.put("sdkUserName",user.getNickname());
                        protocol.put("openuid",user.getOpenuid());
                        protocol.put("sex",user.getSex());
                        protocol.put("logintime",user.getLogintime());
                        protocol.put("sign",user.getSign());
                        Log.e("login_protocol",protocol.toString());
                        executeProtocol(protocol, loginListener);
                    } catch (JSONException e) {
                        // A JSON failure is only logged, so OnLoginSuc is not sent for this event.
                        e.printStackTrace();
                    }


                }
            }

        };
    }

    /**
     * Restart, new-intent, configuration and focus events need no handling here.
     */
    @Override
    public void onActivityRestart(SDKUnityContext unityContext)
    {
    }

    @Override
    public void onActivityStart(SDKUnityContext unityContext)
    {
        P7725SDK.onStart(unityContext);
    }


    @Override
    public void onActivityResume(SDKUnityContext unityContext) {
        // iStub exists only once start_Download found a download to run; this reconnect pairs with
        // the disconnect in onActivityStop.
        if (iStub != null) {
            iStub.connect(unityContext);
        }
        P7725SDK.onResume(unityContext);
        FloatManager.onResume(); //show float ball in screen when activity resume.

        // Sends the bind report once after SDKBaseBindIdPlay set unity_bind_Btn and the binding
        // view hands control back. The game gets OnIdPlay "0" when the bind status for the user's
        // channel is true and "1" otherwise, including any channel other than the two named.
        // Example: channel "autoregs" with quick-bind status true sends "0". Each branch clears
        // the flag so later resumes do not repeat the report.
        if(user != null){
            if(unity_bind_Btn){
                if(user.getChannel().equals("facebook")){
                    if(user.getIsFacebookBindStatus(unityContext) == true){
                        Log.e("通知unity结果","====0====");
                        unity_bind_Btn = false;
                        unityContext.sendCallback("OnIdPlay","0");
                    }else{
                        Log.e("通知unity结果","====1====");
                        unity_bind_Btn = false;
                        unityContext.sendCallback("OnIdPlay","1");
                    }
                }else if(user.getChannel().equals("autoregs")){
                    if(user.getIsQuickBindStatus(unityContext) == true ){
                        Log.e("通知unity结果","====0====");
                        unity_bind_Btn = false;
                        unityContext.sendCallback("OnIdPlay","0");
                    }else{
                        Log.e("通知unity结果","====1====");
                        unity_bind_Btn = false;
                        unityContext.sendCallback("OnIdPlay","1");
                    }
                }else{
                    Log.e("通知unity结果","====1====");
                    unity_bind_Btn = false;
                    unityContext.sendCallback("OnIdPlay","1");
                }

            }

        }

    }

    @Override
    public void onActivityPause(SDKUnityContext unityContext) {
        P7725SDK.onPause(unityContext);
        FloatManager.onPause(); //hide float ball when activity pause.
    }

    @Override
    public void onActivityStop(SDKUnityContext unityContext) {
        // Disconnecting here and reconnecting in onActivityResume keeps the stub linked only while
        // the activity is started.
        if (iStub != null) {
            iStub.disconnect(unityContext);
        }
        P7725SDK.onStop(unityContext);
    }

    @Override
    public void onActivityDestroy(SDKUnityContext unityContext) {
        Log.e("destroy","destroy被执行");
        // The float ball and P7725SDK are torn down before the process is killed, since nothing
        // after killProcess runs.
        FloatManager.onDestroy();// Destroy float ball
        P7725SDK.onDestroy(unityContext);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig)
    {

    }

    @Override
    public void onActivityWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Request code of the most recent onActivityResult, handed to LoginProActivity.login; it is 1
     * until a result arrives.
     */
    private int reqCode = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        reqCode = requestCode;
    }


    @Override
    public void onActivityBackPressed() {
        P7725SDK.onBackPressed(context);
    }

    /*************************************************************************
     * Interface of features for SDK
     *************************************************************************/

    @Override
    public void init() {
        if (isInit) {
            context.sendCallback("OnInitSuc", null);
        }
    }

    /**
     * Platform user from the last login event that carried one; null before that, and read by
     * SDKBaseBindIdPlay and onActivityResume.
     */
    private User user;
    /**
     * Set true when the binding view is opened; onActivityResume sends the bind result and resets
     * it.
     */
    private Boolean unity_bind_Btn = false;

    @Override
    public void login() {

        // reqCode and P7725loginCallBack are read at call time; the login result arrives in the
        // callback built in onActivityCreate.
        LoginProActivity.login(reqCode,P7725loginCallBack,context);
    }

    @Override
    public void loginCustom(String username) {
    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {

    }

    /**
     * Feeds role data to P7725SDK by type: server selection and game entry store the server and
     * role in UserManager, role creation reports the role name, and level-up sends a tracking
     * event at only three levels. Example: type 4 with role level "70" gives level 70 and the
     * event "lv70"; level 71 sends nothing.
     */
    @Override
    public void submitExtraData(UserExtraData data) {
        //  用户数据信息
        int type = data.getDataType();
        // This is parsed for level-up only, so other data types may carry an empty role level.
        int level = type == TYPE_LEVEL_UP ? Integer.parseInt(data.getRoleLevel()) : 0;

        switch (type) {
            case TYPE_SELECT_SERVER:
                UserManager.setServer(context, data.getServerID()+"");
                Log.e("TYPE_SELECT_SERVER","ServerID=="+data.getServerID());
                break;
            case TYPE_ENTER_GAME:
                UserManager.setRole(context, data.getRoleID(), data.getRoleName());
                Log.e("TYPE_ENTER_GAME","RoleID==="+data.getRoleID()+"RoleName=="+data.getRoleName());
                break;
            case TYPE_CREATE_ROLE:
                P7725SDK.createRole(data.getRoleName());
                break;
            case TYPE_LEVEL_UP:
                if(level == 35){
                    Log.e("等级35级","=====");
                    // Each event is sent with an empty parameter map.
                    P7725SDK.trackEvent("lv35", new HashMap<String, String>());
                }else if(level == 70){
                    Log.e("等级70级","=====");
                    P7725SDK.trackEvent("lv70", new HashMap<String, String>());
                }else if(level == 98){
                    Log.e("等级98级","=====");
                    P7725SDK.trackEvent("lv95", new HashMap<String, String>());
                }
                break;
        }
    }


    @Override
    public void exit() {
        // ExitActivity shows the platform's exit screen and calls exitEventsListener on its exit
        // event.
        ExitActivity.exit(context, exitEventsListener);


    }

    /**
     * Leaves the app when the exit screen fires its event: the newer-platform branch goes to the
     * home screen and then ends the process; the other branch asks ActivityManager to restart the
     * package.
     */
    IExitEventsListener exitEventsListener = new IExitEventsListener() {

        @Override
        public void onExitEventDispatch() {
            // ECLAIR_MR1 is API level 7, so every later level takes the home-screen path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // FLAG_ACTIVITY_NEW_TASK puts the home screen in its own task rather than this
                // game's.
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startMain);
                System.exit(0);
            } else { // android2.1
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                am.restartPackage(context.getPackageName());
            }
        }

    };


    @Override
    public void pay(PayParams data) {
        // Only the order id is taken from PayParams; no other PayParams value is read here.
        String info = data.getOrderID();
        JSONObject extra = new JSONObject();
        try {
            // The flag is always 1, so the extra text is always {"payment_flag":"1"}.
            int first_pay = 1;
            extra.put("payment_flag", first_pay+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("extra",extra.toString()+"===========");
        DepositsActivity.pay(context,info,extra.toString());

    }

    /**
     * ====================================绑定idplay=======================================
     */

    @Override
    public void SDKBaseBindIdPlay(){
        // Needs a prior login that stored a user, since user is read without a null check. Only
        // the "facebook" and "autoregs" channels can open the binding view; every other channel
        // gets OnIdPlay "1" at once.
        if(user.getChannel().equals("facebook") || user.getChannel().equals("autoregs")){
            // The view opens only when either bind status is true, and unity_bind_Btn then makes
            // the next onActivityResume report the result; with both false nothing is sent to the
            // game.
            if(user.getIsFacebookBindStatus(context) == true || user.getIsQuickBindStatus(context) == true ){
                Log.e("绑定IdPLAY","======");
                unity_bind_Btn = true;
                P7725SDK.showBindingView(context, " \u7d81\u5b9aidPLAY\u8cec\u865f\uff0c\u99ac\u4e0a\u9001300\u7d81\u947d");
            }
        }else{
            context.sendCallback("OnIdPlay", "1");
        }

    }


    /**
     * ==========================绑定idplay登录弹框==================================
     */

    @Override
    public int SDKBaseLoginIfFacebook(){
      // Always 0 in this integration.
      return 0;
    };

    /**
     * ==================================是否支持其他功能==================================
     */
    @Override
    public boolean isSupportExit() {
        // Exit is routed through exit(), while account center and logout are reported unsupported
        // and their methods are empty.
        return true;
    }

    @Override
    public boolean isSupportAccountCenter() {
        return false;
    }

    @Override
    public boolean isSupportLogout() {
        return false;
    }


    /**
     * ==========================================客服==========================================
     */

    @Override
    public void SDKBaseCustomerService() {

        Log.e("客服接口调用","=======");
        // Opens the platform's customer-service screen on the stored context.
        CustomerServiceActivity.customer(context);

    }

    /**
     * ====================================app内购买成功====================================
     */
    @Override
    public void SDKBasePaySuccess(String paySuccess){
        Log.e("储值上报","========");
        // The game's text is passed on unchanged as the amount, with the currency fixed to TWD.
        String amount = paySuccess;
        String currency = "TWD";

        P7725SDK.onPurchase(context,currency,amount);
    }

    /**
     * =======================================动态分享========================================
     */
    @Override
    public void SDKBaseFBShare(){
        // A fixed store-page address for this package is shared; 1000 is the request code and the
        // result listener does nothing.
        String shareContent = "https://play.google.com/store/apps/details?id=com.telmeto.touch.empire2";
        ShareByFacebookActivity.show(context,1000,shareContent, new ShareByFacebookActivity.IFacebookShareResultListener() {

            @Override
            public void onClickListener(int requestCode, int resultCode) {

            }
        });
    }

    /**
     * =======================================邀请朋友========================================
     */
    @Override
    public void SDKBaseInvite(){
        // 1002 is the request code; the invited list handed to the listener is ignored.
        ShareByFacebookActivity.showInvateView(context, 1002,new ShareByFacebookActivity.IFacebookInviteResultListener() {
            @Override
            public void onClickListener(int requestCode, int resultCode, List<String> list) {

            }
        });
    };

    /**
     * =========================================点赞==========================================
     */
    @Override
    public  void SDKBaseGiveALike(){

    }

    /**
     * Permission results are not handled here; Per runs its own request and check.
     */
    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

    }

    /**
     * Holder for the message start_Download sends to handler when no download is required.
     */
    Message message;
    /**
     * Value put in Message.arg1 to ask handler for a restart.
     */
    private final int OBB_DOWNLOAD_OK = 1;

    /**
     * A Handler built without a Looper binds to the thread that constructs this SDK, so
     * restartApplication runs there even though start_Download posts from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only arg1 is looked at; what and obj are left unset.
            if (msg.arg1 == OBB_DOWNLOAD_OK) {
                restartApplication(context);

            }
        }

    };

    /*
     * =========================================== 更新版本 ================================
     */
    protected void if_Need_Download() {
        // check_Obb also sets obb_Path, which the MD5 step below reads.
        boolean check_obb_state = check_Obb(context);
        if (check_obb_state) {
            Bundle bundle = getXml(context);
            // The MD5 of the file's tail must appear in settings.xml as an entry whose value is
            // true. Example: hash h with <bool name=h>true</bool> gives "true" and no download; if
            // no entry is named h, bundle.get returns null, the text becomes "null" and a download
            // starts.
            String md5_file = getMd5(obb_Path);

            String md5_saved = "" + bundle.get(md5_file);
            if (md5_saved.equals("true")) {
                Log.e("if_Need_Download", "obb文件校验正确");
            } else {
                // The download start moves off this thread; start_Download switches back to the UI
                // thread itself for the stub.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        start_Download();
                    }
                }).start();
            }
        } else {
            Log.e("if_Need_Download", "obb文件不存在，需重新下载");
            new Thread(new Runnable() {
                @Override
                public void run() {

                    start_Download();
                }
            }).start();
        }
    }

    protected void start_Download() {
        // The PendingIntent reopens this same activity class; CLEAR_TOP removes any activities
        // above an existing instance of it.
        Intent notifierIntent = new Intent(context, context.getClass());
        notifierIntent.setPackage(context.getPackageName());
        notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 0 take this
        // intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            int startResult = DownloaderClientMarshaller
                    .startDownloadServiceIfRequired(context, pendingIntent,
                            MyDownloaderService.class);
            Log.e("startResult", startResult + "=========");
            // Any other result means the service is downloading. The stub needs a looper, so it is
            // created and connected on the UI thread; onActivityStop and onActivityResume then
            // disconnect and connect it again.
            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                Log.e("開始下載", "=============");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iStub = DownloaderClientMarshaller.CreateStub(SDK.this,
                                MyDownloaderService.class);
                        iStub.connect(context);
                    }
                });

            } else {
                // Nothing to download: the handler restarts the whole application through
                // restartApplication.
                message = new Message();
                message.arg1 = OBB_DOWNLOAD_OK;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // Failures while starting the service are only logged, so neither the stub nor the
            // restart happens.
            e.printStackTrace();
        }
    }

    /**
     * Null until a download is under way; onActivityResume, onActivityStop and onServiceConnected
     * use it.
     */
    private IStub iStub;

    /**
     * For versionCode 12 the expected file is <external
     * storage>/Android/obb/com.telmeto.touch.empire2/main.12.com.allpass.touch.empire2.obb. The
     * paths are set only when storage is mounted; otherwise obb_Path keeps its previous value and
     * the result is false.
     */
    private static boolean check_Obb(Context context) {
        boolean check_obb = false;
        String pn = context.getPackageName();
        Log.e("packname", pn + "==============");
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pn, 0).versionCode;
            Log.e("versionCode", versionCode + "====================");

            // The paths are built from the primary external storage directory and the package
            // name.
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);

            if (sdCardExist) {
                String sdPath = Environment.getExternalStorageDirectory()
                        .toString() + "/Android/obb/" + pn;
                File obb_File = new File(sdPath);
                obbFile_Path = obb_File.toString();
                Log.e(" obbFile_Path", obbFile_Path + "============");

                obb_Path = sdPath + File.separator + "main" + "." + versionCode
                        + "." + pn + ".obb";
                Log.e("obb_Path", obb_Path + "================");

                File obb = new File(obb_Path);
                if (obb.exists()) {
                    check_obb = true;
                    Log.e("check_Obb", "obb文件存在");
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
        }
        // A failed package lookup skips the path setup and returns false, which leads to a
        // download.
        return check_obb;

    }

    // MD5 over the last 65558 bytes of the file (at most)
    private static String getMd5(String obb_path) {
        try {
            Log.d("WARX", "path = " + obb_path);
            java.security.MessageDigest md5 = java.security.MessageDigest
                    .getInstance("MD5");

            InputStream fis = new FileInputStream(obb_path);
            long length = new File(obb_path).length();
            // Example: a 100000-byte file skips 34442 bytes and hashes the last 65558; a 1000-byte
            // file skips nothing and hashes all of it.
            long skip = length - Math.min(length, 65558);
            fis.skip(skip);
            int numRead = 0;
            byte[] buffer = new byte[1024];
            // Reads 1024-byte blocks until read returns -1 at the end of the file.
            while (numRead != -1) {
                numRead = fis.read(buffer);
                if (numRead > 0)
                    md5.update(buffer, 0, numRead);
            }
            // The digest is read as a positive number and printed in hex, so leading zero digits
            // are dropped and the text can be shorter than 32 characters; settings keys must use
            // the same form.
            BigInteger bigInt = new BigInteger(1, md5.digest());
            Log.d("WARX", "md5 = " + bigInt.toString(16));

            fis.close();
            return bigInt.toString(16);
        } catch (FileNotFoundException e) {

        } catch (IOException | NoSuchAlgorithmException ex) {

        }
        // Reached only when the file is missing or unreadable, or MD5 is unavailable.
        return null;
    }

    /**
     * Shared between check_Obb, which sets it, and if_Need_Download, which hashes the file it
     * names; set only while storage is mounted.
     */
    private static String obb_Path = "";
    /**
     * Directory holding the obb file, recorded by check_Obb.
     */
    private static String obbFile_Path = "";

    /**
     * Turns settings.xml into a Bundle: each integer, string, bool or float element whose first
     * attribute is name becomes an entry keyed by that attribute's value, typed by its tag.
     * Example: <bool name="k">true</bool> becomes putBoolean("k", true). It reads the file under
     * the package code path when that exists, else the bundled asset; any exception stops parsing
     * and returns the entries read so far.
     */
    private static Bundle getXml(Context context) {
        Bundle pluginsConfig = new Bundle();
        try {
            InputStream fread = null;
            File settingsFile = new File(context.getPackageCodePath(),
                    "assets/bin/Data/settings.xml");
            Log.e("getPackageCodePath()", context.getPackageCodePath()
                    + "===================");

            if (settingsFile.exists()) {

                fread = new FileInputStream(settingsFile);
            } else {
                fread = context.getAssets()
                        .open("bin/Data/settings.xml");
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(fread, null);

            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Elements with no attributes are skipped.
                        if (xpp.getAttributeCount() == 0) {
                            eventType = xpp.next();
                            continue;
                        }
                        String tagName = xpp.getName();
                        String name = xpp.getAttributeName(0);
                        // Only the first attribute is checked, so name must come first for an
                        // element to count.
                        if (!xpp.getAttributeName(0).equals("name")) {
                            eventType = xpp.next();
                            continue;
                        }
                        name = xpp.getAttributeValue(0);
                        // nextText reads the element's text; a value that fails to parse throws
                        // and ends the parse through the catch below. Tags other than these four
                        // are ignored.
                        if (tagName.equalsIgnoreCase("integer"))
                            pluginsConfig.putInt(name,
                                    Integer.parseInt(xpp.nextText()));
                        else if (tagName.equalsIgnoreCase("string"))
                            pluginsConfig.putString(name, xpp.nextText());
                        else if (tagName.equalsIgnoreCase("bool"))
                            pluginsConfig.putBoolean(name,
                                    Boolean.parseBoolean(xpp.nextText()));
                        else if (tagName.equalsIgnoreCase("float"))
                            pluginsConfig.putFloat(name,
                                    Float.parseFloat(xpp.nextText()));
                        break;
                }
                // Advances past the handled or ignored event; the continue branches above advance
                // by themselves.
                eventType = xpp.next();
            }
            fread.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pluginsConfig;
    }

    /**
     * Relaunches the app's launcher activity as the root of a fresh task and ends the current
     * process, so startup, including the obb check, runs again.
     */
    public static void restartApplication(Activity context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        ComponentName mainActivity = intent.getComponent();
        // makeRestartActivityTask gives an intent that clears any existing task for that
        // component.
        Intent mainIntent = IntentCompat.makeRestartActivityTask(mainActivity);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(mainIntent);
        // The process ends right after the start request is sent.
        System.exit(0);
    }



    @Override
    public void onServiceConnected(Messenger m) {
        // The service's Messenger is wrapped in a proxy, which is then given this client's stub
        // messenger so download state and progress reach the methods below; iStub is set before
        // connect, so it is not null here.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(iStub.getMessenger());
    }

    /**
     * Download state and progress are received but not acted on.
     */
    @Override
    public void onDownloadStateChanged(int newState) {
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {

    }

    /**
     * Proxy to the download service, set in onServiceConnected.
     */
    private IDownloaderService mRemoteService;

    /**
     * Turns the login server reply into the OnLoginSuc payload. isSuc and isSwitchAccount, always
     * false, are always present; user and token fields only on success. Example: a failed token
     * gives {"isSuc":false,"isSwitchAccount":false}. OnLoginSuc is sent even after an exception,
     * with whatever was added before it.
     */
    private SDKBase.ProtocolExecutionListener loginListener = new SDKBase.ProtocolExecutionListener(){
        @Override
        public void onFinish(String msg) {
            JSONObject info = new JSONObject();
            try {
                //  解析登陆服返回数据
                SDKToken sdkToken = parseSDKToken(msg);

                info.put("isSuc", sdkToken.isSuc());
                info.put("isSwitchAccount", false);
                if(sdkToken.isSuc()) {
                    info.put("userID", sdkToken.getUserID());
                    info.put("sdkUserID", sdkToken.getSdkUserID());
                    info.put("username", sdkToken.getUsername());
                    info.put("sdkUsername", sdkToken.getSdkUsername());
                    info.put("token", sdkToken.getToken());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            context.sendCallback("OnLoginSuc", info.toString());
        }
    };
    /**
     * Created in onActivityCreate and null before it; login() passes it to LoginProActivity.
     */
    ITopSDKEventsListener P7725loginCallBack;

}
