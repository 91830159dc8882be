/*
 * Reads integer application meta-data for the game ID, channel ID and login protocol and returns
 * each as a decimal string.
 */
package org.jalvevo.sdk;

import android.content.Context;

import org.jalvevo.sdk.util.PackageMetaData;

public final class SDKPackage {
    public static String getGameId(Context context) {
        // Any failure, such as a missing key or a failed lookup, is printed and gives null, so
        // callers like genReqData must accept null.
        try {
            int gameId = PackageMetaData.getInt(context, SDKConstant.META_DATA_GAME_ID);
            return String.valueOf(gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getChannelId(Context context) {
        try {
            int channelId = PackageMetaData.getInt(context, SDKConstant.META_DATA_CHANNEL_ID);
            return String.valueOf(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getLoginProtocol(Context context) {
        try {
            int loginProtocol = PackageMetaData.getInt(context, SDKConstant.META_DATA_LOGIN_PROTOCOL);
            return String.valueOf(loginProtocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
