package com.platform7725.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.platform7725.gamesdk.entity.User;

/**
 * Stand-in for the 7725 SDK's sign-in screen: account and channel fields and a button, built in
 * code. Signing in hands the listener an intent whose "user" extra is a User made from what was
 * typed; Back closes the screen and hands the listener an intent without a user.
 */
public class LoginProActivity extends Activity {
    public static final int EVENT_LOGIN = 1;

    private static ITopSDKEventsListener listener;

    private EditText account;
    private EditText channel;

    public static void login(int requestCode, ITopSDKEventsListener eventsListener, Activity activity) {
        P7725SDK.log("LoginProActivity.login requestCode=" + requestCode);
        listener = eventsListener;
        activity.startActivityForResult(new Intent(activity, LoginProActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        account = new EditText(this);
        account.setHint("account");
        account.setTag("account");
        channel = new EditText(this);
        channel.setHint("channel");
        channel.setTag("channel");
        Button signIn = new Button(this);
        signIn.setText("登录");
        signIn.setTag("signIn");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = new User(account.getText().toString(), channel.getText().toString());
                setResult(RESULT_OK);
                dispatch(new Intent().putExtra("user", user));
            }
        });
        layout.addView(account);
        layout.addView(channel);
        layout.addView(signIn);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        dispatch(new Intent());
    }

    private void dispatch(Intent data) {
        P7725SDK.log("LoginProActivity " + (data.hasExtra("user") ? "signed in "
                + data.getSerializableExtra("user") : "closed without a user"));
        finish();
        listener.onEventDispatch(EVENT_LOGIN, data);
    }
}
