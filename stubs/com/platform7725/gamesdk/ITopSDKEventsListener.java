package com.platform7725.gamesdk;

import android.content.Intent;

/**
 * Stand-in for the 7725 SDK's event listener: the sign-in screen hands it its result.
 */
public interface ITopSDKEventsListener {
    void onEventDispatch(int eventCode, Intent data);
}
