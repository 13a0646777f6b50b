/*
 * Runs the channel SDK through XYSdk's XYFunction in Robolectric, with a local publisher server
 * checking sign-in and signing payments. setUp clears the static instance, then calls init, login
 * and onCreate in that order and waits for the login answer, so each test begins signed in.
 * Answers arrive asynchronously on Answer objects that poll Wait.idle until a bundle or an error
 * code is set. The channel SDK's paid flag is shared, so tearDown clears it after each test.
 */
package com.xy.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.xy.common.XYSDKInterface;
import com.xy.common.XYSdk;
import com.xy.common.callback.XYCallback;
import com.xy.common.data.XYUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import publisher.PublisherServer;
import support.Wait;

/**
 * The channel SDK through XYFunction: init and sign-in checked by the publisher's server, logout,
 * payment and role data.
 */
@RunWith(RobolectricTestRunner.class)
public class XYFunctionTest {

    private PublisherServer publisher;
    private Activity activity;
    private XYSDKInterface sdk;
    private final Answer login = new Answer();

    /**
     * Holds whichever of onSuccess and onFail was called last; a null field means that side hasn't
     * answered.
     */
    static class Answer implements XYCallback {
        Bundle data;
        Integer code;

        @Override
        public void onSuccess(Bundle bundle) {
            data = bundle;
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            code = errorCode;
        }

        /**
         * Runs queued work up to 500 times and stops early once either field is set; returns
         * itself so a test can chain to the field.
         */
        Answer await() {
            for (int i = 0; i < 500 && data == null && code == null; i++) {
                Wait.idle();
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh XYFunction per test, as in a new process.
        Field instance = XYSdk.class.getDeclaredField("xysdkInterface");
        instance.setAccessible(true);
        instance.set(null, null);
        publisher = PublisherServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manifest meta-data is what init receives as its configuration.
        Bundle metaData = activity.getPackageManager()
                .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        sdk = XYSdk.getInstance();
        sdk.init(activity, false, metaData, null);
        sdk.login(activity, login);
        // Login is requested before onCreate, and the test waits for its answer only after both
        // have run.
        sdk.onCreate(activity, null);
        login.await();
    }

    @After
    public void tearDown() throws Exception {
        sdk.onDestroy(activity);
        // defaultSdk returns one shared object, so a paid flag left set would make the next test's
        // first recharge succeed.
        UCGameSdk.defaultSdk().setPaid(false);
        publisher.server.shutdown();
    }

    @Test
    public void initSignsInThroughThePublisherCheck() throws Exception {
        assertNull(login.code);
        XYUserInfo user = (XYUserInfo) login.data.getSerializable("user");
        // A signed-in user has an id of "xy" followed by eight word characters.
        assertTrue(user.id, user.id.matches("xy\\w{8}"));
        assertFalse(user.token.isEmpty());

        // The check refuses the channel's sign-in: -1.
        login.data = null;
        ((XYFunction) sdk).senducLogin("");
        assertEquals(Integer.valueOf(-1), login.await().code);

        // The check unreachable: the sign-in fails with -1.
        publisher.server.shutdown();
        Answer again = new Answer();
        sdk.login(activity, again);
        assertEquals(Integer.valueOf(-1), again.await().code);
    }

    @Test
    public void logoutReportsMinusSixToTheLoginCallback() {
        login.data = null;
        // The logout answer goes to the callback passed here as error -6.
        sdk.logout(activity, login);
        assertEquals(Integer.valueOf(-6), login.await().code);
    }

    @Test
    public void rechargeUnpaidFailsAndPaidSucceeds() throws Exception {
        Bundle pay = new Bundle();
        pay.putString("sid", "3");
        pay.putString("amount", "6");
        pay.putString("order_id", "cp1001");
        pay.putString("uid", "u1");
        pay.putString("role_name", "hero");
        pay.putString("product_id", "gold60");
        pay.putString("extra1", "60 gold");
        pay.putString("extra2", "gold");
        Answer unpaid = new Answer();
        sdk.recharge(activity, pay, unpaid);
        // Without a completed payment, recharge fails with -103.
        assertEquals(Integer.valueOf(-103), unpaid.await().code);

        UCGameSdk.defaultSdk().setPaid(true);
        Answer paid = new Answer();
        sdk.recharge(activity, pay, paid);
        assertNull(paid.await().code);
        assertNotNull(paid.data);

        // The sign server refuses, then the order can't be created: both reach the callback.
        publisher.replies.put("/index.php", "{\"code\":1,\"msg\":\"sign error\"}");
        Answer unsigned = new Answer();
        sdk.recharge(activity, pay, unsigned);
        assertEquals(Integer.valueOf(-101), unsigned.await().code);
        // With no server the order can't be made, and that failure is reported with the same -101.
        publisher.server.shutdown();
        Answer noOrder = new Answer();
        sdk.recharge(activity, pay, noOrder);
        assertEquals(Integer.valueOf(-101), noOrder.await().code);
    }

    @Test
    public void roleDataIsSubmittedOnCreateLoadAndUpgrade() {
        Bundle role = new Bundle();
        role.putString("uid", "u1");
        role.putString("sid", "3");
        role.putString("role_id", "r7");
        role.putString("role_name", "hero");
        role.putString("server_name", "S3");
        role.putString("role_create_time", "1700000000");
        // Each of the three calls gets its own rank so the mapping is checked for create, load and
        // upgrade.
        String[] ranks = {"1", "5", "6"};
        for (int i = 0; i < 3; i++) {
            role.putString("rank", ranks[i]);
            if (i == 0) {
                sdk.createRoleInfo(activity, role);
            } else if (i == 1) {
                sdk.loadGameInfo(activity, role);
            } else {
                sdk.upgradeRoleInfo(activity, role);
            }
            // Each call maps role_id, role_name, sid and server_name to strings and rank and
            // role_create_time to Long values.
            SDKParams data = UCGameSdk.defaultSdk().getRoleData();
            assertEquals("r7", data.get("roleId"));
            assertEquals("hero", data.get("roleName"));
            assertEquals(Long.valueOf(ranks[i]), data.get("roleLevel"));
            assertEquals(1700000000L, data.get("roleCTime"));
            assertEquals("3", data.get("zoneId"));
            assertEquals("S3", data.get("zoneName"));
        }

        // Neither rank nor creation time given: both are 0.
        role.remove("rank");
        role.remove("role_create_time");
        sdk.upgradeRoleInfo(activity, role);
        assertEquals(0L, UCGameSdk.defaultSdk().getRoleData().get("roleLevel"));
        assertEquals(0L, UCGameSdk.defaultSdk().getRoleData().get("roleCTime"));
    }
}
