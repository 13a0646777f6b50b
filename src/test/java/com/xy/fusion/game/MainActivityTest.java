/*
 * Drives MainActivity through the MyJavaScriptInterface object that its WebView exposes as
 * "native", calling each method the page would. It checks the answers the activity evaluates back
 * as JavaScript and the paths that reach a PublisherServer. Before each call, answer evaluates
 * MARK, then waits until the last evaluated script changes. awaitPath collects every recorded
 * request path into the paths list, so a request that arrived during an earlier wait can still be
 * found later. setUp waits until Global's SDK info is no longer empty before a test runs.
 */
package com.xy.fusion.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixralio.xyttlj.Global;
import com.ixralio.xyttlj.javascript.MyJavaScriptInterface;
import com.ixralio.xyttlj.managers.ViewManager;
import com.xy.common.data.ChannelConfig;
import com.xy.common.ui.XYServiceNewActivity;
import com.xy.common.ui.XYUserNewAgreementPrivacyActivity;
import com.xy.common.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import publisher.PublisherServer;
import support.Wait;

/**
 * MainActivity as the page drives it: each name the page's native object sends, and the lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A script the tests evaluate themselves. The shadow WebView only reports the last evaluated
     * script, so any value other than MARK means the activity has answered.
     */
    private static final String MARK = "javascript:mark()";
    /**
     * The role JSON is left without its closing brace so each call can append a type field, or
     * just "}".
     */
    private static final String ROLE = "{\"uid\":\"u1\",\"sid\":\"7\",\"server_name\":\"s7\",\"role_id\":\"r1\","
            + "\"role_name\":\"hero\",\"rank\":\"12\",\"role_create_time\":\"1700000000\"";

    private PublisherServer publisher;
    private ActivityController<MainActivity> controller;
    private MyJavaScriptInterface page;
    /**
     * Request paths seen so far in this test, in arrival order.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        publisher = PublisherServer.start();
        // Cleared so the wait below detects the value set by this activity's start, not one left
        // by a previous test.
        Global.setSDKInfo("");
        ShadowAlertDialog.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The object registered under "native" on the shared ViewManager WebView, which is what
        // the page calls.
        page = (MyJavaScriptInterface) shadowOf(ViewManager.getInstance().webview).getJavascriptInterface("native");
        for (int i = 0; i < 500 && Global.getSDKInfo().isEmpty(); i++) {
            Wait.idle();
        }
    }

    @After
    public void tearDown() {
        // The lifecycle test destroys the activity itself, so this check keeps it from being
        // destroyed twice.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void eachPageCallReachesTheSdkAndAnswersThePage() throws Exception {
        assertTrue(answer(new Runnable() { public void run() { page.login(); } }).startsWith("javascript:loginCallback('{"));
        // After login, Global's SDK info holds an id starting with "xy".
        assertTrue(Global.getSDKInfo().contains("\"id\":\"xy"));

        page.sendRoleInfo(ROLE + ",\"type\":\"create\"}");
        page.sendRoleInfo(ROLE + ",\"type\":\"enter\"}");
        page.sendRoleInfo(ROLE + ",\"type\":\"levelup\"}");
        // isXYPlat is static, so it is turned off only for loginSucInfo and restored at once. With
        // it off, loginSucInfo leads to the sendreg request.
        ChannelConfig.isXYPlat = false;
        page.loginSucInfo("{\"uid\":\"u1\"}");
        ChannelConfig.isXYPlat = true;
        // These waits need not follow arrival order, because paths keeps everything already taken
        // from the server.
        awaitPath("/h5/platformapi/sendreg");
        awaitPath("/mgsdk/account/createRole");
        awaitPath("/mgsdk/account/playlog");
        awaitPath("/mgsdk/account/updateLevel");

        assertTrue(answer(new Runnable() { public void run() {
            page.pay("{\"sid\":\"7\",\"amount\":\"6\",\"order_id\":\"o1\",\"uid\":\"u1\",\"product_id\":\"p1\"}");
        } }).contains("payCallback('{\"code\":-103"));

        page.showUserAgrement("");
        assertStarted(XYUserNewAgreementPrivacyActivity.class);
        page.helpService("");
        assertStarted(XYServiceNewActivity.class);

        assertTrue(answer(new Runnable() { public void run() { page.getPraiseStatus(); } })
                .contains("getPraiseStatusCallback('{\"code\":0,\"data\":{\"FLAG_IS_SUBMIT_IMAGE\":false"));
        // The link is keyed by the current channel id. The answer carries it with its slashes
        // escaped as "\/", as JSON encoding does.
        publisher.channelLinks.put(ChannelConfig.channelId, "https://store.example/app");
        assertTrue(answer(new Runnable() { public void run() { page.getPraiseLinkUrl(); } })
                .contains("https:\\/\\/store.example\\/app"));

        // Granted up front so submitPraiseImage opens the picker without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page.submitPraiseImage(ROLE + "}");
        Intent picker = null;
        for (int i = 0; i < 500 && picker == null; i++) {
            Wait.idle();
            picker = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri shot = Uri.parse("content://media/shot/1");
        shadowOf(controller.get().getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // MARK is set again before the result is delivered, so awaitAnswer waits for the submit
        // callback and not the earlier answer.
        ViewManager.getInstance().evaluateJavascript(MARK);
        // The picker result goes through the activity's own result handling, with a URI that
        // serves three registered bytes.
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(shot));
        assertTrue(awaitAnswer().startsWith("javascript:submitPraiseImageCallback('{\"code\":0"));
        assertTrue(answer(new Runnable() { public void run() { page.getPraiseGift(ROLE + "}"); } })
                .startsWith("javascript:getPraiseGiftCallback('{\"code\":0"));

        assertEquals("javascript:LoginOutCallLg()", answer(new Runnable() { public void run() { page.loginOut(); } }));
    }

    @Test
    public void lifecycleReachesTheSdkAndThePage() throws Exception {
        // Waits for the notice dialog shown at start, then checks its message.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Wait.idle();
        }
        assertEquals("服务器公告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The stored config time is six minutes old. Advancing the main looper five minutes is
        // expected to fire the timed logingame request.
        PreferenceUtils.setLastTimeOfSDKConfig(controller.get(), System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        awaitPath("/mgsdk/sdkconfig/logingame");

        // Both static flags are set so onTrimMemory warns the page. memIsBig is restored right
        // after.
        Global.memIsBig = false;
        Global.canCallJs = true;
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertTrue(shadowOf(ViewManager.getInstance().webview).getLastEvaluatedJavascript().startsWith("javascript:gaoDaMomeryWaring("));
        Global.memIsBig = true;

        ShadowAlertDialog.reset();
        // Back is sent as a down then an up event, and the exit prompt is checked after both.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The list is cleared so the earlier logingame request cannot satisfy the wait below. With
        // a day-old config time, destroying the activity is expected to send it again.
        paths.clear();
        PreferenceUtils.setLastTimeOfSDKConfig(controller.get(), System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        controller.pause().stop().destroy();
        awaitPath("/mgsdk/sdkconfig/logingame");
    }

    private String answer(Runnable call) {
        ViewManager.getInstance().evaluateJavascript(MARK);
        call.run();
        return awaitAnswer();
    }

    /**
     * Returns MARK unchanged if nothing answers within 500 idles, so the callers' content
     * assertions then fail.
     */
    private String awaitAnswer() {
        String js = MARK;
        for (int i = 0; i < 500 && js.equals(MARK); i++) {
            Wait.idle();
            js = shadowOf(ViewManager.getInstance().webview).getLastEvaluatedJavascript();
        }
        return js;
    }

    private void assertStarted(Class<?> screen) {
        // Only one idle is allowed, so the start must already be queued or posted once.
        Wait.idle();
        assertEquals(screen.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each round takes at most one request, and every path taken is kept. The assertion message
     * lists all paths seen.
     */
    private void awaitPath(String path) throws InterruptedException {
        for (int i = 0; i < 500 && !paths.contains(path); i++) {
            Wait.idle();
            RecordedRequest request = publisher.server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (request != null) {
                paths.add(request.getRequestUrl().encodedPath());
            }
        }
        assertTrue(path + " in " + paths, paths.contains(path));
    }
}
