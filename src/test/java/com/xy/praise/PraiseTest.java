/*
 * Tests the praise flow that XYSdk offers through PraiseHelper: status flags, the channel link,
 * screenshot submission through a picker, and the gift. Each helper hands a fresh Result to an
 * XYSdk call, and await idles until that Result is done. setUp wraps the PublisherServer
 * dispatcher so the body of an upload request is captured before the request is passed on. The
 * server keeps flags per uid: submitting a screenshot turns on FLAG_IS_SUBMIT_IMAGE and taking the
 * gift turns on FLAG_IS_GET_GIFT. pick feeds image bytes back as the picker's result.
 */
package com.xy.praise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.xy.common.XYSdk;
import com.xy.common.callback.XYCallback;
import com.xy.common.data.XYConfig;
import com.xy.common.util.AESUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import publisher.PublisherServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class PraiseTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Bytes served through the content resolver. They are compared byte for byte with the
     * Base64-decoded upload.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xfb, (byte) 0xff, 0, 62, 63};

    private PublisherServer publisher;
    private Activity activity;
    /**
     * Written on MockWebServer's dispatch thread and read on the test thread, hence volatile.
     */
    private volatile String uploadBody;

    /**
     * Records either outcome. code stays null on success, and ok() uses that as the success test.
     */
    static final class Result implements XYCallback {
        boolean done;
        Bundle bundle;
        Integer code;
        String msg;

        @Override
        public void onSuccess(Bundle bundle) {
            this.bundle = bundle;
            done = true;
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            code = errorCode;
            msg = errorMsg;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        publisher = PublisherServer.start();
        publisher.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/praise/upload")) {
                    // Reads a clone so the body is still unread when publisher.dispatch handles
                    // the request.
                    uploadBody = request.getBody().clone().readUtf8();
                }
                return publisher.dispatch(request);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Each test starts its own server, so it is shut down after each one.
        publisher.server.shutdown();
    }

    @Test
    public void screenshotUploadAndGiftTurnTheFlagsOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertStatus("u1", false, false);

        Result sub = submit("u1");
        ShadowActivity.IntentForResult picker = nextPicker();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker uses request code 1020 and the permission prompt uses 4098. PraiseHelper's
        // result methods must be called with these codes.
        assertEquals(1020, picker.requestCode);
        pick(IMAGE);
        ok(await(sub));
        // The upload carries the picked bytes in Base64 as "image". Its "o" field decrypts with
        // verify_KEY and "t" to fields starting with uid and ending in qudao and gameid, in that
        // order.
        assertArrayEquals(IMAGE, Base64.decode(param("image"), Base64.DEFAULT));
        assertTrue(AESUtil.Decrypt(param("o"), XYConfig.verify_KEY, param("t")).startsWith(
                "uid=u1&token=tk&username=user&sid=1&sname=s1&rid=r1&rname=role&qudao=uc&gameid="));
        assertStatus("u1", true, false);

        // A successful gift returns no bundle. A second gift fails with -1 and a message, and a
        // new submission after the gift fails with -1 without opening the picker.
        assertNull(ok(await(gift("u1"))));
        assertStatus("u1", true, true);
        Result again = await(gift("u1"));
        assertEquals(-1, (int) again.code);
        assertEquals("已领取奖励", again.msg);
        again = await(submit("u1"));
        assertEquals(-1, (int) again.code);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void storageAnswerOpensThePickerAndAnEmptyImageFails() {
        Result sub = submit("u2");
        ShadowActivity.PermissionsRequest asked = null;
        for (int i = 0; i < 500 && asked == null; i++) {
            Wait.idle();
            asked = shadowOf(activity).getLastRequestedPermission();
        }
        assertNotNull(asked);
        assertEquals(4098, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // Under the shadow, the permission prompt itself shows up as an activity started for a
        // result with code 4098.
        assertEquals(4098, shadowOf(activity).getNextStartedActivityForResult().requestCode); // the prompt

        PraiseHelper helper = PraiseHelper.getInstance();
        // A denial opens no picker. A later grant under the same code opens it.
        helper.onRequestPermissionsResult(activity, 4098, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        helper.onRequestPermissionsResult(activity, 4098, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1020, nextPicker().requestCode);

        // A cancelled pick leaves the submission waiting. A pick of zero bytes then fails with 400
        // and the empty-screenshot message, and the flags stay off.
        helper.onActivityResult(activity, 1020, Activity.RESULT_CANCELED, null);
        pick(new byte[0]);
        await(sub);
        assertEquals(400, (int) sub.code);
        assertEquals("截图为空", sub.msg);
        assertStatus("u2", false, false);
    }

    @Test
    public void channelLinkAndTheHintWhenItIsEmpty() {
        // The "uc" link comes back with no dialog. "xy" has no link, so an empty string comes back
        // together with a dialog mentioning TapTap.
        publisher.channelLinks.put("uc", "https://store.example/review/1");
        Bundle link = ok(await(link("uc")));
        assertEquals("https://store.example/review/1", link.getString("FLAG_CHANNEL_LINK"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        link = ok(await(link("xy")));
        assertEquals("", link.getString("FLAG_CHANNEL_LINK"));
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(hint);
        assertTrue(hint.isShowing());
        assertTrue(shadowOf(hint).getMessage().toString().contains("TapTap"));
    }

    @Test
    public void serverErrnoReachesOnFailWithItsMessage() {
        // A gift before any upload fails with 403. An empty uid fails with 401 for status and for
        // submit, and submit fails before asking for any permission.
        Result r = await(gift("u3"));
        assertEquals(403, (int) r.code);
        assertEquals("请先上传好评截图", r.msg);
        r = await(status(""));
        assertEquals(401, (int) r.code);
        assertEquals("请先登录", r.msg);
        r = await(submit(""));
        assertEquals(401, (int) r.code);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    private Result status(String uid) {
        Result r = new Result();
        XYSdk.getInstance().getPraiseStatus(activity, uid, r);
        return r;
    }

    private Result link(String channel) {
        Result r = new Result();
        XYSdk.getInstance().getPraiseLinkUrl(activity, channel, r);
        return r;
    }

    private Result submit(String uid) {
        Result r = new Result();
        XYSdk.getInstance().submitPraiseImage(activity, uid, "tk", "user", "1", "s1", "r1", "role", "uc", r);
        return r;
    }

    private Result gift(String uid) {
        Result r = new Result();
        XYSdk.getInstance().getPraiseGift(activity, uid, "tk", "user", "1", "s1", "r1", "role", "uc", r);
        return r;
    }

    private void assertStatus(String uid, boolean submitted, boolean gifted) {
        Bundle flags = ok(await(status(uid)));
        assertEquals(submitted, flags.getBoolean("FLAG_IS_SUBMIT_IMAGE"));
        assertEquals(gifted, flags.getBoolean("FLAG_IS_GET_GIFT"));
    }

    private String param(String name) throws Exception {
        // The regex matches the whole body, and replaceAll keeps only the value after name= up to
        // the next &. For example, "a=1&image=QUJD&o=x" with "image" gives "QUJD". If the name is
        // missing, the whole body comes back unchanged.
        return URLDecoder.decode(uploadBody.replaceAll(".*(^|&)" + name + "=([^&]*).*", "$2"), "UTF-8");
    }

    private void pick(byte[] bytes) {
        // The byte count is part of the URI, so arrays of different lengths get different URIs.
        Uri uri = Uri.parse("content://media/external/images/media/" + bytes.length);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        // Delivers the picker result straight to PraiseHelper with code 1020, as an activity's
        // result handling would.
        PraiseHelper.getInstance().onActivityResult(activity, 1020, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private ShadowActivity.IntentForResult nextPicker() {
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Wait.idle();
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(started);
        return started;
    }

    /**
     * Idles up to 500 times and fails if no callback arrived.
     */
    private static Result await(Result r) {
        for (int i = 0; i < 500 && !r.done; i++) {
            Wait.idle();
        }
        assertTrue(r.done);
        return r;
    }

    /**
     * Fails with the code and message if onFail ran. Otherwise returns the bundle, which may be
     * null.
     */
    private static Bundle ok(Result r) {
        assertNull(r.code + " " + r.msg, r.code);
        return r.bundle;
    }
}
