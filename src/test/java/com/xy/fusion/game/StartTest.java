/*
 * Runs the whole start in order. SplashActivity opens the agreement screen, the agree button is
 * clicked, both permission requests are granted, and MainActivity is built from the intent the
 * splash sent. The test ends when the WebView has loaded the game page from the PublisherServer.
 * Each step depends on the one before: the agreement's click is what lets the splash ask for
 * permissions, and the storage grant is what lets it start MainActivity after its delay. The
 * printed lines trace the screens in the order they appear.
 */
package com.xy.fusion.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixralio.xyttlj.R;
import com.ixralio.xyttlj.managers.ViewManager;
import com.xy.common.ui.XYUserNewAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import publisher.PublisherServer;
import support.Wait;

/**
 * The start, as README's start command runs it: SplashActivity, the agreement (agree), the
 * permission prompts (grant), MainActivity and the game page that the WebView loads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsThroughTheAgreementToTheGamePage() throws Exception {
        PublisherServer publisher = PublisherServer.start();
        // Setup runs the splash through resume. With no agreement recorded, it starts the
        // agreement activity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("screen: SplashActivity");

        Intent agreementIntent = nextStartedActivity(splash.get());
        assertEquals(XYUserNewAgreementActivity.class.getName(), agreementIntent.getComponent().getClassName());
        // The agreement activity is built with the splash's own intent, so any extras reach it.
        // Clicking agree hands control back to the splash.
        Activity agreement = Robolectric.buildActivity(XYUserNewAgreementActivity.class, agreementIntent).setup().get();
        System.out.println("screen: XYUserNewAgreementActivity (agree)");
        agreement.findViewById(R.id.tv_xyyou_agree).performClick();

        ShadowActivity shadowSplash = shadowOf(splash.get());
        // The request codes 10101 and 10102 pin the order: phone first, then storage.
        grant(splash.get(), shadowSplash.getLastRequestedPermission(), 10101);
        System.out.println("permission: READ_PHONE_STATE granted");
        grant(splash.get(), shadowSplash.getLastRequestedPermission(), 10102);
        System.out.println("permission: storage granted; loading image");
        // Two seconds of looper time to pass the splash's delay before it starts MainActivity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent mainIntent = nextStartedActivity(splash.get());
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        System.out.println("screen: MainActivity");

        String page = null;
        // Polls until the WebView reports a loaded URL. The expected page is aindex.html under the
        // server's /res/ path, with a t query.
        for (int i = 0; i < 500 && page == null; i++) {
            Wait.idle();
            page = shadowOf(ViewManager.getInstance().webview).getLastLoadedUrl();
        }
        System.out.println("page: " + page);
        assertNotNull(page);
        assertTrue(page, page.startsWith(publisher.url("/res/") + "aindex.html?t="));
        main.pause().stop().destroy();
    }

    /**
     * Polls up to 500 idles for the next started activity and fails if none appears.
     */
    private static Intent nextStartedActivity(Activity activity) {
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            Wait.idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    /**
     * Checks the request code, grants the permissions in the shadow application so later checks
     * see them, then delivers an all-granted result of the same length.
     */
    private static void grant(Activity activity, ShadowActivity.PermissionsRequest request, int requestCode) {
        assertEquals(requestCode, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, results);
    }
}
