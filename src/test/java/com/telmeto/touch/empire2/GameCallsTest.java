/*
 * Checks what each game-facing call of the SDKUnityContext bridge hands on to the 7725 SDK stub.
 * Each test launches the game with launch() from AppTestBase, makes its calls with JSON built by
 * role or order, and compares the SDK lines that host.settle() returns in one batch with the
 * expected ones. The role tests also read the "p7725_user" preferences the bridge writes, and the
 * exit test checks that confirming the dialog ends the app and starts the home screen.
 */
package com.telmeto.touch.empire2;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.jalvevo.sdk.SDKUnityContext;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's calls that go on to the 7725 SDK. */
public class GameCallsTest extends AppTestBase {

    /**
     * Builds role JSON for role r7, named Hero, on server 3; only dataType and the quoted
     * roleLevel string vary between calls.
     */
    private static String role(int dataType, String level) {
        return "{\"dataType\":" + dataType + ",\"roleID\":\"r7\",\"roleName\":\"Hero\",\"roleCTime\":1,\"roleLevel\":\""
                + level + "\",\"guild\":\"g\",\"serverID\":3,\"serverName\":\"S3\",\"moneyNum\":0,\"vipLevel\":0}";
    }

    @Test
    public void submitExtraDataByType() throws Exception {
        SDKUnityContext game = launch();
        game.submitExtraData(role(1, ""));
        game.submitExtraData(role(3, ""));
        game.submitExtraData(role(2, "1"));
        // One SDK call per submission, in submit order: type 1 sets the server, type 3 sets the
        // role and type 2 creates it.
        assertEquals(Arrays.asList("7725: UserManager.setServer 3", "7725: UserManager.setRole r7 Hero",
                "7725: createRole Hero"), host.settle());
        SharedPreferences kept = host.app.getSharedPreferences("p7725_user", 0);
        assertEquals("3", kept.getString("server", null));
        assertEquals("r7", kept.getString("roleId", null));
        assertEquals("Hero", kept.getString("roleName", null));
    }

    @Test
    public void levelUpTracksOnlyThreeLevels() throws Exception {
        SDKUnityContext game = launch();
        for (String level : Arrays.asList("98", "34", "35", "36", "95", "70")) {
            game.submitExtraData(role(4, level));
        }
        List<String> lines = host.settle();
        // Of the six levels only 35, 70 and 95 are tracked, each with an empty map, and the list
        // is compared in this exact order, which is not the submit order: 35 was sent before 95.
        assertEquals(Arrays.asList("7725: trackEvent lv95 {}", "7725: trackEvent lv35 {}", "7725: trackEvent lv70 {}"), lines);
    }

    @Test
    public void badRoleJsonSubmitsWhatWasRead() throws Exception {
        // This JSON lacks guild, serverName, moneyNum and vipLevel, and the expected line gives
        // the server as 0, not the 3 it carries.
        launch().submitExtraData("{\"dataType\":1,\"roleID\":\"r7\",\"roleName\":\"Hero\",\"roleCTime\":1,\"roleLevel\":\"2\",\"serverID\":3}");
        assertEquals(Arrays.asList("7725: UserManager.setServer 0"), host.settle());
    }

    /**
     * orderID is a raw JSON fragment put after balance; an empty string leaves the key out
     * altogether.
     */
    private static String order(String orderID) {
        return "{\"productId\":\"p1\",\"productName\":\"Gems\",\"productDesc\":\"60\",\"price\":30,\"ratio\":1,\"buyNum\":1,"
                + "\"coinNum\":60,\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r7\",\"roleName\":\"Hero\","
                + "\"roleLevel\":35,\"vip\":\"0\",\"guild\":\"g\",\"balance\":0" + orderID + ",\"extension\":\"\"}";
    }

    @Test
    public void payGoesToBillingWhichAnswersUnpaid() throws Exception {
        SDKUnityContext game = launch();
        game.pay(order(",\"orderID\":\"o-9\""));
        game.pay(order(""));
        // Without an orderID the info is null; extra is the same payment_flag object for both
        // orders.
        assertEquals(Arrays.asList("7725: DepositsActivity.pay info=o-9 extra={\"payment_flag\":\"1\"} -> unpaid",
                "7725: DepositsActivity.pay info=null extra={\"payment_flag\":\"1\"} -> unpaid"), host.settle());
    }

    @Test
    public void paySuccessReportsThePurchaseInTwd() throws Exception {
        launch().paySuccess("30");
        // The amount string is passed on as it came, with TWD as the currency.
        assertEquals(Arrays.asList("7725: onPurchase TWD 30"), host.settle());
    }

    @Test
    public void confirmedExitGoesHomeAndEnds() throws Exception {
        SDKUnityContext game = launch();
        game.exit();
        assertEquals(Arrays.asList("7725: ExitActivity.exit"), host.settle());
        // The click only posts its work, so the main looper is idled inside the block that
        // assertExits checks.
        assertExits(() -> {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // After the confirmed exit the next started activity must be a home intent.
        Intent home = shadowOf(game).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void customerServiceOpensThePage() throws Exception {
        launch().customerService();
        assertEquals(Arrays.asList("7725: CustomerServiceActivity.customer org.jalvevo.sdk.SDKUnityContext"), host.settle());
    }

    @Test
    public void fbShareSharesTheStoreLink() throws Exception {
        launch().FBShare();
        // Request code 1000 and a Play Store link built from this package's name.
        assertEquals(Arrays.asList("7725: ShareByFacebookActivity.show requestCode=1000 "
                + "https://play.google.com/store/apps/details?id=com.telmeto.touch.empire2"), host.settle());
    }

    @Test
    public void inviteOpensTheInviteView() throws Exception {
        launch().Invite();
        // The invite view uses request code 1002, apart from the share's 1000.
        assertEquals(Arrays.asList("7725: ShareByFacebookActivity.showInvateView requestCode=1002"), host.settle());
    }
}
