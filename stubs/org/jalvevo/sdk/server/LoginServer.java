package org.jalvevo.sdk.server;

import android.util.Log;

import org.jalvevo.sdk.util.DataTranslator;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;

/**
 * Stand-in for the SDK's login server (SDKConstant.SERVER_URL): a loopback HTTP server that reads
 * the request line itself, decrypts its data parameter with DataTranslator and answers, encrypted
 * the same way. Protocol 10005 with every field it needs gets result 1 and the ids, names and a
 * token computed from them; an empty field or another protocol gets result 0 and a msg. start()
 * points the app's setting, the system property "sdk.server.url", at it.
 */
public class LoginServer {
    public static final String TAG = "LoginServer";
    private static final String[] REQUIRED = {"sdkUserId", "sdkUserName", "sign", "gameId", "channelId"};

    private final ServerSocket serverSocket;

    private LoginServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try (Socket socket = serverSocket.accept()) {
                        serve(socket);
                    } catch (Exception e) {
                        Log.e(TAG, "request failed", e);
                    }
                }
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    public static LoginServer start() throws IOException {
        LoginServer server = new LoginServer();
        System.setProperty("sdk.server.url", server.getUrl());
        return server;
    }

    public String getUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + serverSocket.getLocalPort() + "/api?data=";
    }

    private void serve(Socket socket) throws IOException, JSONException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        String requestLine = in.readLine();
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            // headers are not needed
        }
        String data = requestLine.substring(requestLine.indexOf("data=") + 5, requestLine.lastIndexOf(' '));
        JSONObject request = new JSONObject(DataTranslator.decrypt(data));
        JSONObject answer = answer(request);
        Log.i(TAG, request + " -> " + answer);
        byte[] body = DataTranslator.encrypt(answer.toString()).getBytes("UTF-8");
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }

    private static JSONObject answer(JSONObject request) throws JSONException {
        JSONObject answer = new JSONObject();
        if (!"10005".equals(request.optString("protocol"))) {
            return answer.put("result", 0).put("msg", "unknown protocol " + request.optString("protocol"));
        }
        for (String field : REQUIRED) {
            if (request.optString(field).isEmpty()) {
                return answer.put("result", 0).put("msg", field + " is empty");
            }
        }
        String sdkUserId = request.getString("sdkUserId");
        String userId = String.valueOf((request.getString("gameId") + "/" + request.getString("channelId")
                + "/" + sdkUserId).hashCode() & 0x7fffffff);
        return answer.put("result", 1)
                .put("userId", userId)
                .put("sdkUserId", sdkUserId)
                .put("userName", "player" + userId)
                .put("sdkUserName", request.getString("sdkUserName"))
                .put("token", md5(userId + request.getString("sign")))
                .put("extension", "");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
