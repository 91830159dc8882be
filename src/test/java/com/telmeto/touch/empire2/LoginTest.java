/*
 * Tests login through the stub sign-in screen and the game's login server, read from the
 * OnLoginSuc message the bridge sends Unity's Main Camera, and bindIdPlay, which needs a signed-in
 * user. signIn opens the screen, lets host fill it in and returns only the lines that followed;
 * onLoginSuc pulls the JSON argument out of those lines. The bind tests write a "p7725_bind"
 * preference before signing in and read the OnIdPlay value that follows. One test routes all HTTP
 * through a local socket that answers 502, and restores the JVM-wide proxy selector afterwards.
 */
package com.telmeto.touch.empire2;

import com.platform7725.gamesdk.entity.User;

import org.jalvevo.sdk.SDKUnityContext;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login, and bindIdPlay, which rests on it. */
public class LoginTest extends AppTestBase {

    /**
     * The first settle drops the lines of opening the screen, so the returned list holds only what
     * the sign-in caused.
     */
    private List<String> signIn(SDKUnityContext game, String account, String channel) throws Exception {
        game.login();
        host.settle();
        host.signIn(account, channel);
        return host.settle();
    }

    private static JSONObject onLoginSuc(List<String> lines) throws Exception {
        for (String line : lines) {
            if (line.startsWith("Unity: Main Camera.OnLoginSuc(")) {
                // The argument lies between the first '(' and the final ')': "Unity: Main
                // Camera.OnLoginSuc({...})" gives "{...}".
                return new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
            }
        }
        throw new AssertionError(lines + " lacks OnLoginSuc");
    }

    @Test
    public void signedInUserGoesThroughTheLoginServer() throws Exception {
        List<String> lines = signIn(launch(), "player1", "autoregs");
        JSONObject info = onLoginSuc(lines);
        User user = new User("player1", "autoregs");
        assertTrue(info.getBoolean("isSuc"));
        assertFalse(info.getBoolean("isSwitchAccount"));
        // The SDK user id must equal what User derives from the same account and channel.
        assertEquals(user.getUserid(), info.getString("sdkUserID"));
        assertEquals("player1", info.getString("sdkUsername"));
        assertFalse(info.getString("userID").isEmpty());
        assertFalse(info.getString("username").isEmpty());
        assertEquals(32, info.getString("token").length());
        // The bridge's request to the login server is logged too, and must carry game 1001 and
        // channel 7725.
        assertTrue(lines.toString(), lines.toString().contains("\"gameId\":\"1001\",\"channelId\":\"7725\""));
    }

    @Test
    public void refusalShowsItsMsgAndSendsIsSucFalse() throws Exception {
        JSONObject info = onLoginSuc(signIn(launch(), "", "autoregs"));
        // An empty account is refused: Unity gets only the two false flags, and the toast shows
        // the server's message.
        assertEquals("{\"isSuc\":false,\"isSwitchAccount\":false}", info.toString());
        assertEquals("sdkUserName is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorStillAnswersUnity() throws Exception {
        // The default selector is JVM-wide, so it is kept here and restored in finally for the
        // tests that follow.
        ProxySelector direct = ProxySelector.getDefault();
        // Port 0 takes any free port; binding to loopback keeps the fake gateway local.
        try (ServerSocket gateway = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Serves one connection: it reads header lines up to the blank line, then answers 502
            // with an empty body.
            new Thread(() -> {
                try (Socket request = gateway.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream()));
                    while (!in.readLine().isEmpty()) {
                        // the request is not needed
                    }
                    request.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes());
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }).start();
            // Every URI goes to the local socket as an HTTP proxy, so the login server request
            // gets the 502.
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, gateway.getLocalSocketAddress()));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            // On a server error Unity still gets OnLoginSuc, with an empty object.
            assertEquals("{}", onLoginSuc(signIn(launch(), "player1", "autoregs")).toString());
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void closedSignInSendsNothing() throws Exception {
        // A null account and channel close the screen without a user, and then Unity gets no
        // OnLoginSuc.
        assertLacks(signIn(launch(), null, null), "OnLoginSuc");
    }

    private void bind(User user, String status) {
        // The key is the status, an underscore and the user id, such as "facebook_" followed by
        // the id.
        host.app.getSharedPreferences("p7725_bind", 0).edit().putBoolean(status + "_" + user.getUserid(), true).apply();
    }

    /** Signs in, asks for the binding, and returns what followed it and the next resume. */
    private List<String> bindIdPlay(String channel, String status) throws Exception {
        SDKUnityContext game = launch();
        if (status != null) {
            bind(new User("p", channel), status);
        }
        signIn(game, "p", channel);
        game.bindIdPlay();
        List<String> lines = host.settle();
        // The lines after bindIdPlay and after the next resume are joined, so OnIdPlay may come at
        // either point.
        host.game.pause().resume();
        lines.addAll(host.settle());
        return lines;
    }

    @Test
    public void boundFacebookUserGetsTheBindingViewThenZero() throws Exception {
        // A facebook user bound as facebook gets the binding view first, then OnIdPlay(0).
        List<String> lines = bindIdPlay("facebook", "facebook");
        assertTrue(lines.toString(), lines.get(0).startsWith("7725: showBindingView "));
        assertHas(lines, "Unity: Main Camera.OnIdPlay(0)");
    }

    @Test
    public void autoregsUserReportsItsQuickStatus() throws Exception {
        // An autoregs user with a facebook binding also gets the view, but OnIdPlay(1).
        List<String> lines = bindIdPlay("autoregs", "facebook");
        assertTrue(lines.toString(), lines.get(0).startsWith("7725: showBindingView "));
        assertHas(lines, "Unity: Main Camera.OnIdPlay(1)");
    }

    @Test
    public void unboundUserGetsNothing() throws Exception {
        // With no binding stored, no OnIdPlay follows.
        assertLacks(bindIdPlay("facebook", null), "OnIdPlay");
    }

    @Test
    public void otherChannelGetsOneAtOnce() throws Exception {
        SDKUnityContext game = launch();
        signIn(game, "p", "google");
        game.bindIdPlay();
        // A google user gets OnIdPlay(1) straight away, with no binding view and no resume needed.
        assertEquals(java.util.Collections.singletonList("Unity: Main Camera.OnIdPlay(1)"), host.settle());
    }
}
