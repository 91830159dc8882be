/*
 * Declares the SDK operations a platform integration must provide: setup, several login variants,
 * logout, data submission, payment, sharing, customer service and account-center actions, plus
 * capability flags and queries for game ID, channel ID and bundle version strings.
 */
package org.jalvevo.sdk.interfaces;

public interface ISDK {

	// 设置实现
	public void initSDK();

	public String gameID();

	public void bindIdPlay();

	public void login();

	public void loginCustom(String loginCustom);

	public int loginIfFacebook();

	public void logout();
	
	public void switchLogin();

	public void submitExtraData(String dataJson);

	public boolean isSupportExit();
	
	public boolean isSupportLogout();
	
	public boolean isSupportAccountCenter();

	public void exit();

	public void pay(String orderInfo);

	public void paySuccess(String orderInfo);

	public void FBShare();
	public void Invite();

	public void giveALike();

	public void customerService();
	public void showAccountCenter();

	public String bundleVersion();
    public String shortBundleVersion();
	public String getChannelID();
	public String bundleIdentifier();
}
