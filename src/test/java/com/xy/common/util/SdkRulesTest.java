/*
 * Checks the SDK's helper rules in Robolectric: AES keys and IVs brought to 16 bytes, the
 * encrypted request URL, the pay signature, the one-hour permission timer, raw pf_params JSON, the
 * APK channel tag and the stored agreement flag. Each test works on the shared Application from
 * RuntimeEnvironment and its SharedPreferences.
 */
package com.xy.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.xy.common.data.ChannelConfig;
import com.xy.common.data.LoginUserInfo;
import com.xy.common.network.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aesRoundTripsAndBringsKeysTo16Bytes() throws Exception {
        String text = "uid=7&name=测试 a";
        // The second argument is the key and the third the IV, both shorter than 16 bytes here.
        String o = AESUtil.Encrypt(text, "key", "1700000000");
        assertEquals(text, AESUtil.Decrypt(o, "key", "1700000000"));
        // Short values are padded with '0' to 16 bytes: "key" plus 13 zeros and "1700000000" plus
        // 6 zeros give the same result.
        assertEquals(text, AESUtil.Decrypt(o, "key0000000000000", "1700000000000000"));
        // A key longer than 16 bytes is cut to its first 16, so the trailing "XYZ" changes
        // nothing.
        assertEquals(o, AESUtil.Encrypt(text, "key0000000000000XYZ", "1700000000"));
        // A wrong key either decrypts to other text or throws, and both outcomes are accepted.
        try {
            assertNotEquals(text, AESUtil.Decrypt(o, "other", "1700000000"));
        } catch (Exception expected) {
            // a wrong key usually fails the padding
        }
    }

    @Test
    public void encryptedUrlCarriesParamsWithTimeAsIv() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // The URL carries t, the current time in seconds, and o, the URL-encoded ciphertext of the
        // parameters without the leading '&'.
        String url = StringUtils.AESencryption(app, new StringBuilder("&uid=7&name=a b+c"), "https://h.example/p", "k1");
        assertTrue(url, url.startsWith("https://h.example/p?t="));
        String[] q = url.substring(url.indexOf('?') + 1).split("&");
        String t = q[0].substring(2);
        // Two seconds of leeway cover a second boundary passed during the call.
        assertTrue(Math.abs(Long.parseLong(t) - now) <= 2);
        String o = URLDecoder.decode(q[1].substring(2), "UTF-8");
        // t is the IV, so decrypting o with the key and t gives the parameters back.
        assertEquals("uid=7&name=a b+c", AESUtil.Decrypt(o, "k1", t));
        assertEquals("uid=7&name=a b+c", StringUtils.AESdecrypt(o, t, "k1"));
        // AESdecrypt returns null when the input can't be decrypted.
        assertNull(StringUtils.AESdecrypt("bm90IGFlcw==", t, "k1"));
    }

    @Test
    public void paySignIsMd5OfSortedNonNullEntriesAndBKey() {
        ChannelConfig.bKEY = "BK";
        Map<String, String> data = new LinkedHashMap<>();
        // Entries go in as b, c, a with c null, so the digest depends on how order and null values
        // are handled.
        data.put("b", "2");
        data.put("c", null);
        data.put("a", "1");
        assertEquals("f1357f636f3b0fd287a029a9c0c8e0b4", SignUtil.getPaySign(data));
    }

    @Test
    public void permissionsComeBackAfterAnHour() {
        PermissionsTime time = PermissionsTime.getInstance();
        // With no stored time the permissions may be asked for again.
        assertTrue(time.isThanOneHours(app));
        time.setintTime(app);
        assertFalse(time.isThanOneHours(app));
        app.getSharedPreferences("xy_permissions_time", Context.MODE_PRIVATE).edit()
                .putLong("time", System.currentTimeMillis() - 61 * 60 * 1000).commit();
        assertTrue(time.isThanOneHours(app));
    }

    @Test
    public void pfParamsKeepsRawJsonBothWays() {
        Gson gson = new Gson();
        String object = "{\"uid\":\"7\",\"pf_params\":{\"usid\":\"u1\",\"n\":[1,2]}}";
        LoginUserInfo info = gson.fromJson(object, LoginUserInfo.class);
        // An object in pf_params is kept as its raw JSON text and written back as an object, not a
        // quoted string.
        assertEquals("{\"usid\":\"u1\",\"n\":[1,2]}", info.pf_params);
        assertEquals(object, gson.toJson(info));
        String string = "{\"pf_params\":\"u1\"}";
        // A string value stays a string both ways.
        assertEquals(string, gson.toJson(gson.fromJson(string, LoginUserInfo.class)));
    }

    @Test
    public void appKeyAndAidComeFromTheApkTag() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        // The channel data is an entry name: after "xyychannel_" come the app key and the aid,
        // split at '_'.
        zip.putNextEntry(new ZipEntry("META-INF/xyychannel_key1_chan2"));
        zip.close();
        // sourceDir points the app at the temporary zip, so MetaUtils reads that file as its APK.
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("key1", MetaUtils.getAPPKEY(app));
        assertEquals("chan2", MetaUtils.getAID(app));
    }

    @Test
    public void refusalResetsTheAgreement() {
        PreferenceUtils.setUserAgreem(app, true);
        // A refusal stored after an agreement reads back as 0, and a later agreement as 1.
        PreferenceUtils.setUserAgreem(app, false);
        assertEquals(0, PreferenceUtils.getUserAgreem(app));
        PreferenceUtils.setUserAgreem(app, true);
        assertEquals(1, PreferenceUtils.getUserAgreem(app));
    }
}
