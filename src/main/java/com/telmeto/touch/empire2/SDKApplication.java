/*
 * Starts P7725SDK's third-party plugins when the application process is created.
 */
package com.telmeto.touch.empire2;

import android.app.Application;

import com.platform7725.gamesdk.P7725SDK;

public class SDKApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		P7725SDK.initThirdPartyPlugins(this);

	}
}
