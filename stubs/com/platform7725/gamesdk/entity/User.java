package com.platform7725.gamesdk.entity;

import android.content.Context;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the 7725 SDK's signed-in user, made by the sign-in screen from an account and a
 * channel. The bind statuses are flags kept per user id in the SharedPreferences "p7725_bind"
 * ("facebook_<userid>", "quick_<userid>"), false until set.
 */
public class User implements Serializable {
    private final String userid;
    private final String nickname;
    private final String openuid;
    private final String sex = "0";
    private final String logintime;
    private final String sign;
    private final String channel;

    public User(String account, String channel) {
        this.nickname = account;
        this.channel = channel;
        this.userid = String.valueOf((channel + "/" + account).hashCode() & 0x7fffffff);
        this.openuid = channel + "_" + account;
        this.logintime = String.valueOf(System.currentTimeMillis() / 1000);
        this.sign = md5(userid + logintime);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUserid() { return userid; }

    public String getNickname() { return nickname; }

    public String getOpenuid() { return openuid; }

    public String getSex() { return sex; }

    public String getLogintime() { return logintime; }

    public String getSign() { return sign; }

    public String getChannel() { return channel; }

    public boolean getIsFacebookBindStatus(Context context) {
        return context.getSharedPreferences("p7725_bind", Context.MODE_PRIVATE)
                .getBoolean("facebook_" + userid, false);
    }

    public boolean getIsQuickBindStatus(Context context) {
        return context.getSharedPreferences("p7725_bind", Context.MODE_PRIVATE)
                .getBoolean("quick_" + userid, false);
    }

    @Override
    public String toString() {
        return nickname + "@" + channel + " userid=" + userid;
    }
}
