/*
 * JSON request body that starts with its protocol name; executeProtocol later adds gameId and
 * channelId.
 */
package org.jalvevo.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK协议数据类
 */
public class SDKProtocol extends JSONObject {
    public SDKProtocol(String protocol) throws JSONException {
        super();
        this.put("protocol", protocol);
    }
}
