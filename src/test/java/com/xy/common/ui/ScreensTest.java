/*
 * Opens the SDK's agreement, privacy, guide and notice screens in Robolectric and checks what each
 * one shows and does on a click. setUp resets the static XYConfig and XYUtils values the screens
 * read and counts calls to the agreement callback's success. Game ids 390 and 387 add a permission
 * note before success, and 335 turns a refusal into a toast countdown that agreeing stops. The
 * agreement flag is read back through PreferenceUtils as 1 or 0.
 */
package com.xy.common.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixralio.xyttlj.R;
import com.xy.common.callback.XY2UserAgreementCallback;
import com.xy.common.data.XY2NewSettings;
import com.xy.common.data.XYConfig;
import com.xy.common.util.PreferenceUtils;
import com.xy.common.util.XYUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private int successes;

    @Before
    public void setUp() {
        // An empty game id keeps the screens on their default branch; each test sets its own id
        // where it needs one.
        XYConfig.gameId = "";
        XYUtils.settings = null;
        // Only success is counted; fail is left empty because no test checks it.
        XYConfig.xy2UserAgreementCallback = new XY2UserAgreementCallback() {
            @Override
            public void success() {
                successes++;
            }

            @Override
            public void fail() {
            }
        };
    }

    /**
     * setup runs the activity through create, start and resume, so its views are in place when it
     * returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The last URL loaded into the screen's xyyou_web_page WebView.
     */
    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.xyyou_web_page)).getLastLoadedUrl();
    }

    @Test
    public void privacyScreenLoadsPrivacyForCode1ElseAgreement() {
        XYUtils.privacyUrl = "https://terms.example/privacy";
        XYUtils.agreementUrl = "https://terms.example/agreement";
        Intent intent = new Intent().putExtra("code", "1");
        // An intent with code "1" loads the privacy URL; with no code the agreement URL is loaded.
        assertEquals(XYUtils.privacyUrl, loaded(open(XYUserNewAgreementPrivacyActivity.class, intent)));
        assertEquals(XYUtils.agreementUrl, loaded(open(XYUserNewAgreementPrivacyActivity.class, new Intent())));
    }

    @Test
    public void raidersScreensShowTheGuide() {
        XYUtils.settings = new XY2NewSettings();
        XYUtils.settings.guideUrl = "https://guide.example/g";
        assertEquals("https://guide.example/g", loaded(open(XYRaidersActivity.class, new Intent())));
        // The MESSAGE extra is shown as the notice text.
        Activity raiders2 = open(XYRaiders2Activity.class, new Intent().putExtra("MESSAGE", "打副本"));
        assertEquals("打副本", text(raiders2, R.id.xyyou_tv_notice_text));
    }

    @Test
    public void noticeScreensShowTheirTexts() {
        Activity help = open(XYServiceNewActivity.class, new Intent());
        assertEquals(help.getString(R.string.xyyou_text_service), text(help, R.id.xyyou_tv_notice_text));
        Activity night = open(AntiAddictionNightActivity.class, new Intent());
        assertEquals(night.getString(R.string.xyyou_text_anti_addiction_night), text(night, R.id.xyyou_tv_notice_text));
        assertEquals(night.getString(R.string.xyyou_exit_game), text(night, R.id.xyyou_tv_notice_button));
        Activity white = open(AntiAddictionWhiteActivity.class, new Intent());
        assertEquals(white.getString(R.string.xyyou_text_anti_addiction_white), text(white, R.id.xyyou_tv_notice_text));
        // The white-list notice's button closes the screen.
        white.findViewById(R.id.xyyou_tv_notice_button).performClick();
        assertTrue(white.isFinishing());
    }

    @Test
    public void agreeStoresTheFlagAndCallsSuccess() {
        Activity agreement = open(XYUserNewAgreementActivity.class, new Intent());
        // The flag starts refused so the click must be what stores 1.
        PreferenceUtils.setUserAgreem(agreement, false);
        agreement.findViewById(R.id.tv_xyyou_agree).performClick();
        assertEquals(1, PreferenceUtils.getUserAgreem(agreement));
        assertEquals(1, successes);
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void agreeForGames390And387ShowsThePermissionNoteFirst() {
        for (String game : new String[] {"390", "387"}) {
            XYConfig.gameId = game;
            // successes is reset per game, since both games run in the same test.
            successes = 0;
            Activity agreement = open(XYUserNewAgreementActivity.class, new Intent());
            agreement.findViewById(R.id.tv_xyyou_agree).performClick();
            View understood = agreement.findViewById(R.id.bt_xyyou_agree);
            // Agreeing for these games shows the bt_xyyou_agree note instead of finishing, with
            // the flag already stored.
            assertEquals(game, View.VISIBLE, understood.getVisibility());
            assertEquals(0, successes);
            assertEquals(1, PreferenceUtils.getUserAgreem(agreement));
            // Success is reported and the screen closes only when the note is confirmed.
            understood.performClick();
            assertEquals(1, successes);
            assertTrue(agreement.isFinishing());
        }
    }

    @Test
    public void disagreeForGame335StoresRefusalAndCountsDown() {
        XYConfig.gameId = "335";
        Activity agreement = open(XYUserNewAgreementActivity.class, new Intent());
        PreferenceUtils.setUserAgreem(agreement, true);
        View disagree = agreement.findViewById(R.id.tv_xyyou_disagree);
        disagree.performClick();
        assertEquals(0, PreferenceUtils.getUserAgreem(agreement));
        // The disagree button is disabled after one click, so the countdown can't be started
        // twice.
        assertFalse(disagree.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second two toasts have shown, the latest ending in "（2）", so the count goes
        // down by one each second.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("（2）"));

        // agreeing before the end stops the countdown, and with it the exit
        agreement.findViewById(R.id.tv_xyyou_agree).performClick();
        assertEquals(1, successes);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The toast count stays at 2 a second after agreeing, so the countdown no longer runs.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void privacyLinkOpensPrivacyAndBackIsConsumed() {
        Activity agreement = open(XYUserNewAgreementActivity.class, new Intent());
        TextView terms = agreement.findViewById(R.id.xyyou_tv_useragreement_privacy);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The text has exactly one link, covering the bracketed title.
        assertEquals(1, links.length);
        assertEquals("《用户协议与隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(terms);
        Intent next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(XYUserNewAgreementPrivacyActivity.class.getName(), next.getComponent().getClassName());
        // The link opens the privacy screen with code "1", which loads the privacy URL.
        assertEquals("1", next.getStringExtra("code"));
        // Back returns true and the screen doesn't finish, so the user can't leave without
        // choosing.
        assertTrue(agreement.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(agreement.isFinishing());
    }
}
