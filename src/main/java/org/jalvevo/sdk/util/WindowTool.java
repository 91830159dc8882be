/*
 * Hides an activity's window by making it fully transparent and setting its screen brightness to
 * zero.
 */
package org.jalvevo.sdk.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class WindowTool {
    public static void makeTransparent(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.alpha = 0.0f;
        windowParams.screenBrightness = 0.0f;
        // Changes to the params take effect only once they are written back here.
        window.setAttributes(windowParams);
    }
}
