/*
 * Drives the game shell's WebView in Robolectric against a local publisher server serving files
 * under /res/. Requests go through the client's shouldInterceptRequest, which downloads each
 * resource once into ResManager.resPath and serves it from disk afterwards. Page errors and
 * finishes go through the same client and decide between a reload and the indexLoadEnd call. The
 * "native" bridge calls reach the SDK callback, the clipboard, the memory query and the recorder.
 * Each test starts from the shared globals that setUp resets, because Global, ViewManager and
 * ResManager keep static state between tests.
 */
package com.ixralio.xyttlj.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixralio.xyttlj.Global;
import com.ixralio.xyttlj.managers.RecorderManager;
import com.ixralio.xyttlj.managers.ResManager;
import com.ixralio.xyttlj.managers.ViewManager;
import com.ixralio.xyttlj.utils.CallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import publisher.PublisherServer;
import support.Wait;

/**
 * The game shell as MainActivity joins it: the resource cache behind MyWebViewClient, the page
 * load, and the page's native bridge with the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private PublisherServer publisher;
    private Activity activity;
    private WebView webview;
    private WebViewClient client;
    private MyJavaScriptInterface bridge;
    /**
     * Each callSDK call is kept as "method:param" in call order, so a test can check both the
     * order and the data of the calls.
     */
    private final List<String> sdkCalls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server starts before anything else because its URL becomes the resource base saved
        // at the saveResIP step.
        publisher = PublisherServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Global.gameInit(activity, new CallBack() {
            @Override
            public void callSDK(String methodName, String param) {
                sdkCalls.add(methodName + ":" + param);
            }
        });
        // The WebView, its client and its "native" bridge are read after InitView, so the tests
        // drive the objects the shell itself installed.
        ViewManager.getInstance().InitView(activity);
        Global.saveResIP(publisher.url("/res/"));
        // These flags are static and outlive a test: jsUseZip makes a .js request fetch the .zip
        // file, refIndexTag false lets the client serve aindex.html, and mainPageError false keeps
        // an earlier failure from forcing a reload.
        Global.jsUseZip = true;
        Global.refIndexTag = false;
        ViewManager.mainPageError = false;
        webview = ViewManager.getInstance().webview;
        client = shadowOf(webview).getWebViewClient();
        bridge = (MyJavaScriptInterface) shadowOf(webview).getJavascriptInterface("native");
    }

    @After
    public void tearDown() throws Exception {
        publisher.server.shutdown();
    }

    /**
     * Builds a GET request with no headers for a path under the resource base; mainFrame decides
     * whether a reported error counts against the page, as
     * pageFinishedReloadsAfterErrorElseSendsDeviceInfo shows.
     */
    private WebResourceRequest request(String path, final boolean mainFrame) {
        final Uri uri = Uri.parse(publisher.url("/res/") + path);
        return new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * Always asks as the main frame, which is how the page load itself is requested.
     */
    private WebResourceResponse get(String path) {
        return client.shouldInterceptRequest(webview, request(path, true));
    }

    private static byte[] body(WebResourceResponse response) throws Exception {
        try (InputStream in = response.getData()) {
            return in.readAllBytes();
        }
    }

    /**
     * The file the client is expected to write a downloaded resource to, under ResManager.resPath.
     */
    private static File cached(String path) {
        return new File(ResManager.resPath, path);
    }

    @Test
    public void downloadsOnceThenServesFromCache() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2};
        publisher.resources.put("img/a.png", png);
        // The ?v=2 query is dropped from the stored name: the file is img/a.png and the server
        // sees /res/img/a.png.
        assertArrayEquals(png, body(get("img/a.png?v=2")));
        assertArrayEquals(png, Files.readAllBytes(cached("img/a.png").toPath()));
        assertArrayEquals(png, body(get("img/a.png")));
        // The second get is answered from disk, so the server counts only one request.
        assertEquals(1, publisher.server.getRequestCount());
        assertEquals("/res/img/a.png", publisher.server.takeRequest().getPath());

        byte[] js = "var game = 1;".getBytes("UTF-8");
        publisher.resources.put("js/main.js", js);
        assertArrayEquals(js, body(get("js/main.js")));
        // With jsUseZip the client asks for js/main.js.zip, yet stores and returns the plain
        // script bytes.
        assertEquals("/res/js/main.js.zip", publisher.server.takeRequest().getPath());
        assertArrayEquals(js, Files.readAllBytes(cached("js/main.js").toPath()));

        // mp4 is left to the WebView; the index page too once a refresh is forced
        assertNull(get("v/a.mp4"));
        assertArrayEquals(publisher.resources.get("aindex.html"), body(get("aindex.html")));
        bridge.forceRefIndex();
        assertNull(get("aindex.html"));
        // Three requests in total: the image, the zipped script and the first index; the mp4 and
        // the refreshed index add none.
        assertEquals(3, publisher.server.getRequestCount());
    }

    @Test
    public void newerVersionDeletesOlderOnes() throws Exception {
        // Seeds the cache with two older versions of a and one version of b in the same folder.
        cached("img").mkdirs();
        for (String name : new String[]{"img/a_v1.png", "img/a_v2.png", "img/b_v2.png"}) {
            Files.write(cached(name).toPath(), new byte[]{1});
        }
        publisher.resources.put("img/a_v3.png", new byte[]{3});
        // Downloading a_v3 removes every a_vN beside it, while b_v2 stays because its base name
        // differs.
        assertArrayEquals(new byte[]{3}, body(get("img/a_v3.png")));
        assertFalse(cached("img/a_v1.png").exists());
        assertFalse(cached("img/a_v2.png").exists());
        assertTrue(cached("img/b_v2.png").exists());
        assertTrue(cached("img/a_v3.png").exists());
    }

    @Test
    public void failedDownloadGivesEmptyResponse() {
        // errorCount is static and grows across tests, so only the increase is checked.
        int errors = ResManager.errorCount;
        // A missing resource still yields a response, but one with no data, and nothing is cached.
        assertNull(get("img/none.png").getData());
        // A .zip that can't be read counts as a second failure and leaves no js/bad.js on disk.
        publisher.resources.put("js/bad.js.zip", "not a zip".getBytes());
        assertNull(get("js/bad.js").getData());
        assertEquals(errors + 2, ResManager.errorCount);
        assertFalse(cached("img/none.png").exists());
        assertFalse(cached("js/bad.js").exists());
    }

    @Test
    public void clearDownFileEmptiesCacheAndReloads() throws Exception {
        publisher.resources.put("img/a.png", new byte[]{1});
        publisher.resources.put("a.png", new byte[]{2});
        get("img/a.png");
        get("a.png");
        // The clearing and the reload are only seen after the queued work runs, hence the
        // Wait.idle.
        bridge.ClearDownFile();
        Wait.idle();
        assertEquals(0, new File(ResManager.resPath).list().length);
        // The reload adds a ?t= query to the index URL, so the WebView can't reuse its copy.
        assertTrue(shadowOf(webview).getLastLoadedUrl().startsWith(publisher.url("/res/aindex.html?t=")));
    }

    @Test
    public void pageFinishedReloadsAfterErrorElseSendsDeviceInfo() {
        String index = publisher.url("/res/aindex.html");
        WebResourceError refused = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        // A refused connection on the main frame marks the page as failed.
        client.onReceivedError(webview, request("aindex.html", true), refused);
        // The next finish then reloads the index with ?t= and evaluates no JavaScript.
        client.onPageFinished(webview, index);
        Wait.idle();
        assertTrue(shadowOf(webview).getLastLoadedUrl().startsWith(index + "?t="));
        assertNull(shadowOf(webview).getLastEvaluatedJavascript());

        // With no error pending, the finish passes a JSON of device data to indexLoadEnd and lets
        // native code call into the page.
        client.onPageFinished(webview, index);
        Wait.idle();
        String js = shadowOf(webview).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:indexLoadEnd('{") && js.contains("\"androidsdkv\":35")
                && js.contains("\"cpuarch\":64"));
        assertTrue(Global.canCallJs);

        // a failed image is no reason to reload the page
        int loads = ViewManager.getInstance().loadcount;
        // The same error on a sub-resource (mainFrame false) leaves loadcount as it was.
        client.onReceivedError(webview, request("img/none.png", false), refused);
        client.onPageFinished(webview, index);
        Wait.idle();
        assertEquals(loads, ViewManager.getInstance().loadcount);
    }

    @Test
    public void linksOutsideTheResourcesOpenInTheBrowser() {
        String page = publisher.url("/res/aindex.html?t=1");
        // A URL under the resource base is loaded in the WebView itself and still reported as
        // handled.
        assertTrue(client.shouldOverrideUrlLoading(webview, page));
        assertEquals(page, shadowOf(webview).getLastLoadedUrl());
        // A URL outside it is also reported as handled, but the WebView keeps the page and an
        // ACTION_VIEW intent carries the URL instead.
        assertTrue(client.shouldOverrideUrlLoading(webview, "https://other.example/"));
        Wait.idle();
        assertEquals(page, shadowOf(webview).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/", browser.getDataString());
    }

    @Test
    public void bridgeCallsAnswer() throws Exception {
        // Name and version values come from the test build's manifest.
        assertEquals("com.ixralio.xyttlj", bridge.GetPackageName());
        assertEquals("1.0", bridge.GetVersionName());
        assertEquals("1", bridge.GetVersionCode());
        Global.setSDKInfo("{\"channel\":\"uc\"}");
        assertEquals("{\"channel\":\"uc\"}", bridge.getSDKInfo());

        // The clipboard is written on the UI thread, so its content is checked after Wait.idle.
        bridge.copyStrToClipboard("gift-123");
        Wait.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2048 × 1024 × 1024 bytes is reported as 2048, so the page receives megabytes.
        memory.availMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        bridge.checkMemony();
        Wait.idle();
        assertEquals("javascript:gaoDaCanUseMemory('{\"availMem\":2048}')", shadowOf(webview).getLastEvaluatedJavascript());

        // two calls from the page's thread before the UI thread runs: each reaches the SDK with its own data
        Thread page = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.login();
                bridge.pay("{\"amount\":\"6\"}");
            }
        });
        // Joining before Wait.idle makes sure both posts are queued before the UI thread runs
        // them; login arrives with an empty parameter.
        page.start();
        page.join();
        Wait.idle();
        assertEquals(Arrays.asList("login:", "pay:{\"amount\":\"6\"}"), sdkCalls);
    }

    @Test
    public void recordsMicrophoneToMp3Hex() throws Exception {
        // Without RECORD_AUDIO the bridge asks for it with RecorderManager.PERMISSION_REQUEST.
        bridge.CheckRecordSupport();
        assertEquals(RecorderManager.PERMISSION_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The denial is delivered by hand and answered to the page with '0'.
        RecorderManager.getInstance().onRequestPermissionsResult(RecorderManager.PERMISSION_REQUEST,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("javascript:GDAppRecord.RecordSupportCallBack('0')", shadowOf(webview).getLastEvaluatedJavascript());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once granted, a new check answers '1'.
        bridge.CheckRecordSupport();
        Wait.idle();
        assertEquals("javascript:GDAppRecord.RecordSupportCallBack('1')", shadowOf(webview).getLastEvaluatedJavascript());

        // one second of a 440 Hz tone, 16-bit mono at 16 kHz, then the source runs dry
        final byte[] pcm = new byte[32000];
        for (int i = 0; i < pcm.length / 2; i++) {
            // 16000 samples fill the 32000 bytes; an amplitude of 8000 stays well inside a short.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
            // Each sample is stored low byte first, as 16-bit PCM is read on Android.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        final CountDownLatch fed = new CountDownLatch(1);
        // The source hands out the tone in the sizes asked for and returns 0 once it is used up;
        // that first empty read opens the latch.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int pos;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, pcm.length - pos);
                System.arraycopy(pcm, pos, data, offset, n);
                pos += n;
                if (n == 0) {
                    fed.countDown();
                }
                return n;
            }
        });
        bridge.StartRecord();
        Wait.idle();
        // The latch shows the recorder has read the whole second before it is stopped.
        assertTrue(fed.await(10, TimeUnit.SECONDS));
        bridge.StopRecord();
        Wait.idle();
        assertEquals("javascript:GDAppRecord.StopCallBack('0')", shadowOf(webview).getLastEvaluatedJavascript());
        String hex = bridge.GetRecordData();
        // MPEG frame sync; the second of tone, not the 216 bytes an empty recording gives
        assertTrue(hex, hex.matches("fff[0-9a-f]+"));
        // Two hex digits per byte, so more than 6000 characters means more than 3000 bytes of MP3.
        assertTrue(hex.length() / 2 > 3000);
    }
}
