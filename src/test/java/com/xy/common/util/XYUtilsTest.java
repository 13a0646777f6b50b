/*
 * Exercises static helpers of MetaUtils and XYUtils under Robolectric: network, operator and
 * clipboard detection, the encrypted order payload, the click guard, screen capture, and the
 * requests these helpers send to a PublisherServer. Tests that hit the network start the server,
 * call the helper, then read the request back through urlOf. urlOf idles the main looper while
 * polling the server. plainOf then decrypts the request's "o" parameter, using "t" as part of the
 * key material. The config test also waits for Soul's OkHttp dispatcher to drain before it checks
 * that a refusal left XYSdk's config object in place.
 */
package com.xy.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xy.common.XYSdk;
import com.xy.common.data.XYConfig;
import com.xy.common.data.XYConfigJson;
import com.xy.common.network.StringUtils;
import com.ys.soul.Soul;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import publisher.PublisherServer;
import support.Wait;

/**
 * The SDK's public utilities that the game calls directly.
 */
@RunWith(RobolectricTestRunner.class)
public class XYUtilsTest {

    /**
     * The application context, not an activity, so the shadow system services set below are the
     * ones MetaUtils reads through the same context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceNetworkOperatorAndClipboardTag() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network is expected to give "WIFI", and a mobile network with the LTE subtype
        // "4G". So GetNetworkType looks at both the type and the subtype of the active network
        // info.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", MetaUtils.GetNetworkType(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", MetaUtils.GetNetworkType(context));

        // The test expects "CUCC" for this SIM operator code.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        assertEquals("CUCC", MetaUtils.getOperatorType(context));

        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "kyxy::vid42::kyxy"));
        // The return value is not checked. The effect under test is that the text between the two
        // "kyxy::" markers lands in the static XYConfig.bdVid, which stays set for later tests in
        // the same process.
        MetaUtils.getBDVID(context);
        assertEquals("vid42", XYConfig.bdVid);
    }

    @Test
    public void orderPayloadCarriesCoinsAtTheExchangeRate() throws Exception {
        // The payload is decrypted with the same key "k" and the time string, so the time is an
        // input to the encryption. The amount "6" gives 60 coins, so the rate is ten coins per
        // unit.
        String o = XYUtils.createXyOrder("u1", "7", "o1", "6", "gem", "1700000000", "k");
        JSONObject order = new JSONObject(AESUtil.Decrypt(o, "k", "1700000000"));
        assertEquals(60, order.getInt("coins"));
        assertEquals("o1", order.getString("app_order_id"));
        // "6.00" gives an empty string instead of a payload, so the amount must be an integer
        // string, and a decimal form is refused without an exception.
        assertEquals("", XYUtils.createXyOrder("u1", "7", "o1", "6.00", "gem", "1700000000", "k"));
    }

    @Test
    public void fastClickGuardAndScreenCapture() {
        // This call only arms the guard. A second call after an idle still counts as a fast click,
        // so the guard window outlasts one idle.
        XYUtils.isFastClick();
        Wait.idle();
        assertTrue(XYUtils.isFastClick());
        // Built through setup so the activity has a laid-out window. The idle lets pending posts
        // run before the capture.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Wait.idle();
        assertNotNull(XYUtils.captureScreen(activity));
    }

    @Test
    public void faSdkReportsReachTheServerEncrypted() throws Exception {
        PublisherServer publisher = PublisherServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XYUtils.fasdkUpdateLevel(activity, "u1", "7", "12", "r1", "hero");
        // The plaintext is an &-joined parameter list in which uid is followed directly by level.
        assertTrue(plainOf(publisher, "/fasdk/updateLevel").contains("&uid=u1&level=12&"));
        // The argument order differs from fasdkUpdateLevel: here the level comes after the role
        // name, and the last argument shows up as Is_create.
        XYUtils.fasdKCreateRoleandPlayLog(activity, "u1", "7", "r1", "hero", "12", "1");
        assertTrue(plainOf(publisher, "/fasdk/playlog").contains("&Is_create=1&etype=android"));
    }

    @Test
    public void configRequestSendsTheTokenAsUidAndARefusalKeepsTheConfig() throws Exception {
        PublisherServer publisher = PublisherServer.start();
        // A canned refusal whose errno is not a success value.
        publisher.replies.put("/mgsdk/sdkconfig", "{\"errno\":\"fail\",\"msg\":\"busy\"}");
        XYConfigJson config = new XYConfigJson();
        // A known instance is installed so the assertion below can check by identity that the
        // refusal did not replace it.
        XYSdk.getInstance().config = config;
        XYUtils.getConfig(Robolectric.buildActivity(Activity.class).setup().get(), 0, "tok42");

        HttpUrl url = urlOf(publisher, "/mgsdk/sdkconfig");
        // Unlike plainOf, "o" is URL-decoded first, then decrypted with A_KEY. AESUtil.Decrypt
        // takes the key before the time, while StringUtils.AESdecrypt takes the time before the
        // key.
        String plain = AESUtil.Decrypt(URLDecoder.decode(url.queryParameter("o"), "UTF-8"), XYConfig.A_KEY, url.queryParameter("t"));
        assertTrue(plain, plain.startsWith("uid=tok42&bd_vid=") && plain.contains("&design_id=" + XYConfig.desginId + "&aid="));
        // Up to 500 idles until Soul's client has no running calls, so the response has been
        // handled. The extra idle runs anything the handler posted to the main thread.
        for (int i = 0; i < 500 && Soul.bonfire().weirdDoll.dispatcher().runningCallsCount() > 0; i++) {
            Wait.idle();
        }
        Wait.idle();
        assertSame(config, XYSdk.getInstance().config);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Returns the decrypted plaintext of the first request seen on the given path.
     */
    private static String plainOf(PublisherServer publisher, String path) throws InterruptedException {
        HttpUrl url = urlOf(publisher, path);
        return StringUtils.AESdecrypt(url.queryParameter("o"), url.queryParameter("t"), XYConfig.verify_KEY);
    }

    private static HttpUrl urlOf(PublisherServer publisher, String path) throws InterruptedException {
        // Each round idles and then waits 10 ms for a request. Requests to other paths are taken
        // and dropped, so a later call cannot find a request an earlier call already consumed.
        for (int i = 0; i < 500; i++) {
            Wait.idle();
            RecordedRequest request = publisher.server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (request != null && request.getRequestUrl().encodedPath().equals(path)) {
                return request.getRequestUrl();
            }
        }
        throw new AssertionError(path + " not requested");
    }
}
