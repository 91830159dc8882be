/*
 * Constants for the SDK: the server base URL, which the sdk.server.url system property can
 * override, and the meta-data key names.
 */
package org.jalvevo.sdk;

/**
 * SDK常量
 */
interface SDKConstant {
    String SERVER_URL = System.getProperty("sdk.server.url", "https://api.sdk-server.example/api?data=");

    /* 元数据 */
    String META_DATA_SDK = "SDK_CLASS";
    String META_DATA_GAME_ID = "SDK_GAME_ID";
    String META_DATA_CHANNEL_ID = "SDK_CHANNEL_ID";
    String META_DATA_LOGIN_PROTOCOL = "SDK_LOGIN_PROTOCOL";
}
