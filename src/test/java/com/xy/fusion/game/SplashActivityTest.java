/*
 * Checks SplashActivity's permission and launch flow with the user agreement already accepted, so
 * no agreement screen appears. setUp resets the static isStartGame and the agreement callback,
 * because both survive from one test to the next in the same process. When PermissionsTime has a
 * recorded time, the splash asks for nothing and starts MainActivity after a delay. Without one,
 * it asks for the phone permission and then the storage permissions.
 */
package com.xy.fusion.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.xy.common.data.XYConfig;
import com.xy.common.util.PermissionsTime;
import com.xy.common.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import publisher.PublisherServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        PublisherServer.start();
        SplashActivity.isStartGame = false;
        XYConfig.xy2UserAgreementCallback = null;
        PreferenceUtils.setUserAgreem(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void permissionsAskedWithinTheHourAreNotAskedAgain() {
        // Records the current time as the last permission request, so the splash skips its
        // prompts.
        PermissionsTime.getInstance().setintTime(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of main-looper time covers the delay before MainActivity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void relaunchAfterTheGameWasEnteredStartsItOnce() {
        // As if the game had already been entered. Exactly one MainActivity start is expected, and
        // a second read returns null.
        SplashActivity.isStartGame = true;
        PermissionsTime.getInstance().setintTime(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusedStorageShowsTheHelpDialogWhichStillStartsTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest phone = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, phone.requestedPermissions[0]);
        // Granting the phone permission leads to the storage request, and both of its permissions
        // are denied.
        splash.onRequestPermissionsResult(phone.requestCode, phone.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.PermissionsRequest storage = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Cleared so the next started activity read below comes from the help dialog's button.
        shadowOf(splash).clearNextStartedActivities();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertTrue(shadowOf(help).getMessage().toString().contains("存储"));
        // Even the negative button of the storage help dialog leads on to MainActivity after the
        // idles.
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
