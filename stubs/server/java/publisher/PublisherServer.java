/*
 * Stand-in for the publisher's servers (the SDK's, pay and praise servers) and the game's resource
 * server: a plain server on loopback that lets the app run here. It serves the config file and the
 * game's resources, and answers each path the SDK calls, computed from the request (o decrypted
 * with t, with the SDK's own keys). It is not the real servers, which can't be reached.
 */
package publisher;

import com.ixralio.xyttlj.Global;
import com.xy.common.data.XYConfig;
import com.xy.common.util.AESUtil;
import com.xy.common.util.MD5Utils;
import com.xy.common.util.SignUtil;
import com.ys.soul.Soul;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class PublisherServer extends Dispatcher {

    /** Where the SDK's https hosts are sent: the server started last. */
    private static HttpUrl target;

    public final MockWebServer server = new MockWebServer();
    /** The game's resources under /res/, by path; "x.zip" is served zipped from "x". */
    public final Map<String, byte[]> resources = new HashMap<>();
    /** The review link of each channel; none gives an empty link. */
    public final Map<String, String> channelLinks = new HashMap<>();
    /** Replies that a test sets by path, served in place of the answers above. */
    public final Map<String, String> replies = new HashMap<>();
    private final Set<String> submitted = new HashSet<>();
    private final Set<String> gifted = new HashSet<>();

    /**
     * Starts a server and points the app at it: Global.configFile, and the SDK's https hosts
     * through an interceptor on Soul's client.
     */
    public static PublisherServer start() throws IOException {
        PublisherServer publisher = new PublisherServer();
        publisher.resources.put("aindex.html", "<html><body>game</body></html>".getBytes(StandardCharsets.UTF_8));
        publisher.server.setDispatcher(publisher);
        publisher.server.start();
        target = publisher.server.url("/");
        Global.configFile = publisher.server.url("/xytest/a1para.txt").toString();
        OkHttpClient client = Soul.bonfire().weirdDoll;
        for (Interceptor interceptor : client.interceptors()) {
            if (interceptor instanceof Redirect) {
                return publisher;
            }
        }
        Soul.bonfire().weirdDoll = client.newBuilder().addInterceptor(new Redirect()).build();
        return publisher;
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    static final class Redirect implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (!url.host().equals(target.host()) || url.port() != target.port()) {
                url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (replies.containsKey(path)) {
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(replies.get(path));
        }
        try {
            if (path.startsWith("/res/")) {
                return resource(path.substring("/res/".length()));
            }
            if (path.equals("/xytest/a1para.txt")) {
                return new MockResponse().setBody(url("/res/"));
            }
            if (path.endsWith(".html")) {
                return new MockResponse().setBody("<html><body>" + path + "</body></html>");
            }
            Map<String, String> params = params(request);
            Map<String, String> plain = plain(params);
            String t = System.currentTimeMillis() / 1000 + "";
            if (path.equals("/xyapi/publishsdk/getSdkConfig")) {
                return json(ok().put("result", new JSONObject().put("agreementSet", "2")
                        .put("agreementUrl", url("/agreement.html")).put("privacyUrl", url("/privacy.html"))
                        .put("guideUrl", url("/guide.html"))));
            }
            if (path.startsWith("/xyapi/publishsdk/user/")) {
                String usid = plain.get("usid");
                if (usid == null || usid.isEmpty()) {
                    return json(new JSONObject().put("errno", "fail").put("msg", "登录验证失败"));
                }
                return json(ok().put("result", new JSONObject().put("xyuid", "xy" + MD5Utils.MD5(usid).substring(0, 8))
                        .put("pf_uid", usid).put("token", MD5Utils.MD5(usid + t)).put("overtime", t)
                        .put("pf_params", new JSONObject().put("usid", usid))));
            }
            if (path.equals("/vendorapi/publishsdk/pay")) {
                return json(ok().put("result", order(plain)));
            }
            if (path.equals("/fasdk/pay")) {
                return json(ok().put("result", sealed(order(plain).toString(), XYConfig.verify_KEY, t)));
            }
            if (path.equals("/payparams")) {
                Map<String, String> data = new HashMap<>(params);
                String sign = data.remove("sign");
                if (!SignUtil.getPaySign(data).equals(sign)) {
                    return json(new JSONObject().put("code", 1).put("msg", "sign error"));
                }
                return json(new JSONObject().put("code", 0).put("data", new JSONObject().put("order_id", params.get("wp_pid"))
                        .put("amt", params.get("pay_rmb")).put("cp_order_id", params.get("app_order_id"))
                        .put("sign", MD5Utils.MD5(params.get("wp_pid") + params.get("pay_rmb")))));
            }
            if (path.equals("/index.php") && "ucxyysign".equals(params.get("action"))) {
                return json(new JSONObject().put("code", 0).put("data", new JSONObject().put("sign", MD5Utils.MD5(params.get("sign_data")))));
            }
            if (path.equals("/mgsdk/sdkconfig")) {
                JSONObject config = new JSONObject().put("notice", "服务器公告").put("noticetitle", "公告").put("resource_id", "1");
                return json(ok().put("result", sealed(config.toString(), XYConfig.A_KEY, t)));
            }
            if (path.startsWith("/xyapi/praise/")) {
                return praise(path.substring("/xyapi/praise/".length()), params, plain, t);
            }
            // The init, role and online reports, and the heartbeat.
            return json(ok());
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private MockResponse praise(String name, Map<String, String> params, Map<String, String> plain, String t) throws Exception {
        String uid = plain.get("uid");
        if (name.equals("channelUrl")) {
            String link = channelLinks.containsKey(plain.get("qudao")) ? channelLinks.get(plain.get("qudao")) : "";
            return json(praiseOk().put("result", sealed(new JSONObject().put("url", link).toString(), XYConfig.verify_KEY, t)));
        }
        if (uid == null || uid.isEmpty() || uid.equals("null")) {
            return json(new JSONObject().put("errno", 401).put("msg", "请先登录"));
        }
        if (name.equals("isSubmit")) {
            JSONObject status = new JSONObject().put("is_submit", submitted.contains(uid) ? "1" : "0")
                    .put("is_get", gifted.contains(uid) ? "1" : "0");
            return json(praiseOk().put("result", sealed(status.toString(), XYConfig.verify_KEY, t)));
        }
        if (name.equals("upload")) {
            String image = params.get("image");
            if (image == null || image.isEmpty()) {
                return json(new JSONObject().put("errno", 400).put("msg", "截图为空"));
            }
            submitted.add(uid);
            return json(praiseOk());
        }
        if (name.equals("getGift")) {
            if (!submitted.contains(uid)) {
                return json(new JSONObject().put("errno", 403).put("msg", "请先上传好评截图"));
            }
            gifted.add(uid);
            return json(praiseOk());
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse resource(String path) throws IOException {
        byte[] file = resources.get(path);
        if (file == null && path.endsWith(".zip") && resources.containsKey(path.substring(0, path.length() - 4))) {
            String name = path.substring(0, path.length() - 4);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(zipped);
            zip.putNextEntry(new ZipEntry(name.substring(name.lastIndexOf('/') + 1)));
            zip.write(resources.get(name));
            zip.close();
            file = zipped.toByteArray();
        }
        if (file == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setBody(new Buffer().write(file));
    }

    private static JSONObject order(Map<String, String> plain) throws JSONException {
        return new JSONObject().put("order_id", "XY" + plain.get("app_order_id")).put("pay_entrance", "uc")
                .put("payurl", target.resolve("/payparams").toString()).put("callback_url", target.resolve("/notify").toString())
                .put("resource_id", "1").put("product_name", plain.get("product_id"));
    }

    private static JSONObject sealed(String json, String key, String t) throws Exception {
        return new JSONObject().put("o", AESUtil.Encrypt(json, key, t)).put("t", t);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("errno", "success").put("msg", "success");
    }

    private static JSONObject praiseOk() throws JSONException {
        return new JSONObject().put("errno", 200).put("msg", "ok");
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /** The query's or the form body's parameters. */
    private static Map<String, String> params(RecordedRequest request) throws Exception {
        Map<String, String> params = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String body = request.getBody().readUtf8();
        if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The pairs inside o, decrypted with t; o may arrive URL-encoded once more. */
    private static Map<String, String> plain(Map<String, String> params) throws Exception {
        Map<String, String> plain = new HashMap<>();
        String o = params.get("o");
        String t = params.get("t");
        if (o == null || t == null) {
            return plain;
        }
        String text = decrypt(o, t);
        if (text == null) {
            text = decrypt(URLDecoder.decode(o, "UTF-8"), t);
        }
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    plain.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return plain;
    }

    private static String decrypt(String o, String t) {
        for (String key : new String[]{XYConfig.verify_KEY, XYConfig.A_KEY}) {
            try {
                return AESUtil.Decrypt(o, key, t);
            } catch (Exception e) {
                // not this key
            }
        }
        return null;
    }
}
