package com.platform7725.gamesdk.manager;

import android.content.Context;
import android.util.Log;

import com.platform7725.gamesdk.P7725SDK;

/**
 * Stand-in for the 7725 SDK's user manager: it keeps the server and role it is told in its
 * SharedPreferences "p7725_user".
 */
public class UserManager {
    public static void setServer(Context context, String serverId) {
        Log.i(P7725SDK.TAG, "UserManager.setServer " + serverId);
        context.getSharedPreferences("p7725_user", Context.MODE_PRIVATE).edit()
                .putString("server", serverId).apply();
    }

    public static void setRole(Context context, String roleId, String roleName) {
        Log.i(P7725SDK.TAG, "UserManager.setRole " + roleId + " " + roleName);
        context.getSharedPreferences("p7725_user", Context.MODE_PRIVATE).edit()
                .putString("roleId", roleId).putString("roleName", roleName).apply();
    }
}
