/*
 * Carries one login result as a mutable bean: suc flags success, and every other field has a
 * setter, with getters for all but extension. Strings stay null until set.
 */
package org.jalvevo.sdk.model;

/**
 * 登陆服返回的用户信息
 */
public class SDKToken {
    /**
     * Defaults to false, so a token whose flag was never set reads as a failed login.
     */
    private boolean suc;
    private String userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;

    public boolean isSuc() { return suc; }

    public void setSuc(boolean suc) { this.suc = suc; }

    public String getUserID() { return userID; }

    public void setUserID(String userID) { this.userID = userID; }

    public String getSdkUserID() { return sdkUserID; }

    public void setSdkUserID(String sdkUserID) { this.sdkUserID = sdkUserID; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getSdkUsername() { return sdkUsername; }

    public void setSdkUsername(String sdkUsername) { this.sdkUsername = sdkUsername; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    /**
     * extension can be stored but has no getter here.
     */
    public void setExtension(String extension) { this.extension = extension; }
}
