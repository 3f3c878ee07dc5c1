/*
 * Robolectric tests that build MainActivity through its full lifecycle with the game server
 * started. They drive it through the page bridge, the QuickSDK notifiers and key events, then
 * check the loading UI, the SDK calls logged under QuickSDK, what the server records and the URL
 * the WebView loads. Setup waits until a first URL is loaded, and the tests then start from that
 * signed-in state. Async steps are awaited by idling the main looper in a polling loop, since HTTP
 * answers are posted to it from other threads.
 */
package com.weltazo.h5android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.weltazo.h5android.bean.TaoYouUserInfo;
import com.weltazo.h5android.utils.HttpUtils;
import com.weltazo.h5android.webview.DWebView;
import com.weltazo.h5android.widget.indicators.LineSpinFadeLoaderIndicator;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app's flows through MainActivity as Android starts it, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A role as the page sends it. roleLevel and vip are JSON numbers, yet the server is expected
     * to record roleLevel as the text 12.
     */
    private static final String ROLE = "{\"roleId\":\"77\",\"roleName\":\"hero\",\"roleLevel\":12,\"zoneId\":\"3\","
            + "\"zoneName\":\"S3\",\"balance\":\"50\",\"vip\":2,\"partyName\":\"guild\"}";

    private MainActivity activity;
    private WebView page;

    @Before
    public void startApp() throws Exception {
        GameServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getView gives the inner android WebView, whose shadow records loaded URLs, bridge
        // objects and evaluated script.
        page = (WebView) ((DWebView) activity.findViewById(R.id.webView)).getView();
        // Waits up to 5 s for the first load. A timeout does not fail here; it leaves the later
        // assertions to fail.
        runUntil(5000, () -> shadowOf(page).getLastLoadedUrl() != null);
    }

    /** Runs the main looper while the server answers, until done or the time is up. */
    private static void runUntil(long millis, BooleanSupplier done) throws InterruptedException {
        // done is checked before each pause, so the loop returns at once when it is already true.
        // With done always false, the loop just runs the looper for the whole time, giving
        // unwanted requests the chance to show up.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // Runs posted main-thread work, including HTTP callbacks and bridge answers, which
            // Robolectric's paused looper would otherwise hold back.
            shadowOf(getMainLooper()).idle();
        }
    }

    /** What the page's dsbridge.js sends through the bridge object that the DWebView registered. */
    private String callFromPage(String method, String args) {
        // Calls the registered bridge object directly, on the test thread, as the page's script
        // would.
        return ((DWebView) shadowOf(page).getJavascriptInterface("_dsbridge")).call(method, args);
    }

    private static String sdkLog() {
        StringBuilder log = new StringBuilder();
        // Joins the messages logged under the QuickSDK tag, one per line and in order, so tests
        // can search or prefix-match the SDK calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    private static String token() {
        return TaoYouUserInfo.getInstance().getTy_ctoken();
    }

    private static void assertSignsInAgain(String oldToken) throws InterruptedException {
        // A new sign-in shows up as a changed token; on a timeout the assertion below fails.
        runUntil(5000, () -> !oldToken.equals(token()));
        assertNotEquals(oldToken, token());
    }

    @Test
    public void startShowsSpinnerAndSignsIn() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content frame holds the spinner ImageView that initLoading set.
        ImageView spinner = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((LineSpinFadeLoaderIndicator) spinner.getDrawable()).isRunning());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_loading).getVisibility());
        // The first SDK call logged must be login.
        assertTrue(sdkLog().startsWith("login\n"));
    }

    @Test
    public void signInKeepsServerAccountAndReportsRole() {
        assertEquals(GameServer.accounts.get("local-player").get("ty_ctoken"), token());
        assertEquals(GameServer.accounts.get("local-player").get("ty_cid"), TaoYouUserInfo.getInstance().getTy_cid());
        // The role reported at sign-in is demoNo.1, not one sent by the page.
        assertTrue(sdkLog().contains("gameRoleName=demoNo.1"));
    }

    @Test
    public void gameLoadsServerUrlAndHidesLoadingWhenFinished() {
        String url = shadowOf(page).getLastLoadedUrl();
        // The expected form of transformUrl's output: a 36-character hex-and-dash gToken, pfCode
        // QUICK, no test parameter, and app=TY last.
        assertTrue(url, url.matches("https://api\\.h5game\\.example:8062/h5/YOUR_GAME_CODE/index\\.html"
                + "\\?gToken=[-0-9a-f]{36}&pfCode=QUICK&gameCode=YOUR_GAME_CODE&app=TY"));
        // Simulates the page finishing its load; both the spinner dialog and the loading view must
        // then be hidden.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.view_loading).getVisibility());
    }

    @Test
    public void pageRoleIsReportedAndPostedOnceAfterSignIn() throws Exception {
        int before = GameServer.roles.size();
        callFromPage("sendRoleToNative", ROLE);
        callFromPage("sendRoleToNative", ROLE);
        // Waits the full 500 ms, so a second post would have arrived before the roles are counted.
        runUntil(500, () -> false);
        // Two identical calls must yield only one server post.
        assertEquals(before + 1, GameServer.roles.size());
        assertEquals("hero", GameServer.roles.get(before).get("roleName"));
        assertEquals("12", GameServer.roles.get(before).get("roleLevel"));
        assertTrue(sdkLog().contains("gameRoleName=hero"));
    }

    @Test
    public void pagePaysThroughServerOrderAndSdk() throws Exception {
        // The text fields arrive percent-encoded and are expected decoded in the stored order.
        // payMoney 600 is expected to reach the SDK as amount 6.0, i.e. divided by 100. _dscbstub
        // makes the call asynchronous.
        callFromPage("payByNative", "{\"gorderno\":\"order-1\",\"productId\":\"p1\",\"roleName\":\"%E5%8B%87%E8%80%85\","
                + "\"gameArea\":\"S%201\",\"productName\":\"%E9%87%91%E5%B8%81\",\"payMoney\":\"600\",\"_dscbstub\":\"dscb0\"}");
        runUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null);
        // The async answer is a single final callback to dscb0, in the script form DWebView
        // builds.
        assertEquals("try{dscb0(\"本地接收成功...\");delete window.dscb0;}catch(e){}", shadowOf(page).getLastEvaluatedJavascript());
        assertEquals("勇者", GameServer.orders.get("order-1").get("roleName"));
        assertEquals("S 1", GameServer.orders.get("order-1").get("gameArea"));
        assertEquals("金币", GameServer.orders.get("order-1").get("productName"));
        assertTrue(sdkLog().contains("cpOrderID=order-1, goodsName=金币, count=1, amount=6.0"));
        // Payment.pay here reports every order as failed, so the last toast is the failure text.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutShowsLoadingSignsInAgainAndPostsRoleAgain() throws Exception {
        // Marks the page as loaded first, so the loading view is hidden before logout and the
        // checks below can see it shown again.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        int before = GameServer.roles.size();
        callFromPage("sendRoleToNative", ROLE);
        runUntil(5000, () -> GameServer.roles.size() == before + 1);
        String oldToken = token();
        // Fires the SDK's logout, as the user's action in the SDK would.
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_loading).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSignsInAgain(oldToken);
        callFromPage("sendRoleToNative", ROLE);
        // After the new sign-in, the same role is posted again: the single-post rule holds per
        // sign-in.
        runUntil(5000, () -> GameServer.roles.size() == before + 2);
        assertEquals(before + 2, GameServer.roles.size());
    }

    @Test
    public void switchAccountSignsInNewUserAndPostsRoleAgain() throws Exception {
        int before = GameServer.roles.size();
        callFromPage("sendRoleToNative", ROLE);
        // Switches to a second user. The wait below lasts until the server knows that account and
        // the app holds its token.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("second-player", "t2"));
        runUntil(5000, () -> GameServer.accounts.containsKey("second-player")
                && GameServer.accounts.get("second-player").get("ty_ctoken").equals(token()));
        callFromPage("sendRoleToNative", ROLE);
        runUntil(5000, () -> GameServer.roles.size() == before + 2);
        // The second role post must carry the new account's ty_cid.
        assertEquals(GameServer.accounts.get("second-player").get("ty_cid"), GameServer.roles.get(before + 1).get("ty_cid"));
    }

    @Test
    public void backKeyExits() {
        // Back goes to Sdk.exit, and the test expects the activity to be finishing afterwards.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginCancelledOrFailedToastsAndAsksAgain() throws Exception {
        String oldToken = token();
        // Cancel and failure must each show a toast after the looper runs, then bring a new
        // sign-in, seen as a new token.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        shadowOf(getMainLooper()).idle();
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertSignsInAgain(oldToken);

        oldToken = token();
        QuickSDK.getInstance().getLoginNotifier().onFailed("network", "");
        shadowOf(getMainLooper()).idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertSignsInAgain(oldToken);
    }

    @Test
    public void serverAnswerWithoutDataStopsThere() throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        String oldToken = token();
        // A login with an empty user id must leave both the token and the loaded URL unchanged.
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo("", "t"));
        runUntil(500, () -> false);
        assertEquals(oldToken, token());
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void gameUrlFallsBackToPortalWithoutGTokenOrPfCode() throws Exception {
        // First only gToken, then only pfCode: either one missing yields the portal address.
        JSONObject answer = new JSONObject().put("url", "http://game.example/").put("gToken", "g");
        assertEquals("http://m.game-portal.example", HttpUtils.transformUrl(answer));
        answer.remove("gToken");
        answer.put("pfCode", "QUICK");
        assertEquals("http://m.game-portal.example", HttpUtils.transformUrl(answer));
    }

    @Test
    public void secondPayTapWithinASecondSendsNoOrder() throws Exception {
        // Two taps back to back: only the first order may reach the server.
        activity.payByNative("tap-1", "p1", "hero", "S3", "gold", "100");
        activity.payByNative("tap-2", "p1", "hero", "S3", "gold", "100");
        runUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(GameServer.orders.containsKey("tap-1"));
        assertFalse(GameServer.orders.containsKey("tap-2"));
    }

    @Test
    public void refusedOrderReachesNoPayment() throws Exception {
        // With a token the server refuses, no order is stored, no pay call is logged and no toast
        // appears.
        TaoYouUserInfo.getInstance().setTy_ctoken("stale");
        activity.payByNative("stale-1", "p1", "hero", "S3", "gold", "100");
        runUntil(500, () -> false);
        assertFalse(GameServer.orders.containsKey("stale-1"));
        assertFalse(sdkLog().contains("pay {"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeCallWithoutCallbackOnlyLogs() throws Exception {
        // Without _dscbstub, DWebView looks for payByNative(JSONObject). The test expects "" back,
        // no stored order, and a JsApi log entry only.
        assertEquals("", callFromPage("payByNative", "{\"gorderno\":\"plain-1\",\"payMoney\":\"100\"}"));
        runUntil(500, () -> false);
        assertFalse(GameServer.orders.containsKey("plain-1"));
        assertTrue(ShadowLog.getLogsForTag("JsApi").toString().contains("payByNative 1: "));
    }
}
