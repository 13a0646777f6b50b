/*
 * Tests the Soul HTTP library against a local MockWebServer. It covers GET and POST encoding, JSON
 * parsing into generic types, how failures are routed, single-use calls and their clones,
 * cancellation, global params and headers, and synchronous execute. Callbacks append responses to
 * ok or err, and strings() also counts onFinish in finished. await idles until the combined count
 * reaches the expected number. setUp swaps Soul's shared client, weirdDoll, for a copy without
 * interceptors from the publisher package, and tearDown puts the original back so other tests see
 * it unchanged.
 */
package com.ys.soul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.adapter.Call;
import com.ys.soul.callback.Callback;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.exception.HttpException;
import com.ys.soul.model.HttpHeaders;
import com.ys.soul.model.HttpParams;
import com.ys.soul.model.Response;
import com.ys.soul.request.base.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class SoulTest {

    /**
     * Generic so parsing proves the nested type parameter resolves to Item rather than a map.
     */
    static class Reply<D> {
        int code;
        D data;
    }

    static class Item {
        String name;
    }

    private final MockWebServer server = new MockWebServer();
    private final List<Response<?>> ok = new ArrayList<>();
    private final List<Response<?>> err = new ArrayList<>();
    private int finished;
    private OkHttpClient client;
    private String url;

    @Before
    public void setUp() throws Exception {
        server.start();
        url = server.url("/api").toString();
        // Another test's publisher stand-in may have left a redirect to itself on Soul's client.
        client = Soul.bonfire().weirdDoll;
        // newBuilder copies the client, so removing interceptors from the builder leaves the saved
        // client as it was for tearDown.
        OkHttpClient.Builder builder = client.newBuilder();
        for (Iterator<Interceptor> it = builder.interceptors().iterator(); it.hasNext(); ) {
            if (it.next().getClass().getName().startsWith("publisher.")) it.remove();
        }
        Soul.bonfire().weirdDoll = builder.build();
    }

    @After
    public void tearDown() throws Exception {
        Soul.bonfire().weirdDoll = client;
        server.shutdown();
    }

    private StringCallback strings() {
        return new StringCallback() {
            public void onSuccess(Response<String> response) {
                ok.add(response);
            }

            public void onError(Response<String> response) {
                err.add(response);
            }

            public void onFinish(Request request) {
                finished++;
            }
        };
    }

    private void await(int results) {
        for (int i = 0; i < 500 && ok.size() + err.size() < results; i++) Wait.idle();
        assertEquals(results, ok.size() + err.size());
    }

    @Test
    public void getSendsParamsAndParsesJsonIntoGenericType() throws Exception {
        // Two replies for two calls. One callback is given an explicit TypeToken and the other is
        // not, and both must parse data.name as "x".
        String json = "{\"code\":1,\"data\":{\"name\":\"x\"}}";
        server.enqueue(new MockResponse().setBody(json));
        server.enqueue(new MockResponse().setBody(json));
        HttpParams more = new HttpParams();
        more.put("c", "3");
        Soul.loopGet(url).params("a", "1").params("b", "x y").params(more)
                .execute(new JsonCallback<Reply<Item>>(new TypeToken<Reply<Item>>() {}) {
                    public void onSuccess(Response<Reply<Item>> response) {
                        ok.add(response);
                        assertEquals("x", response.body().data.name);
                    }
                });
        await(1);
        Soul.loopGet(url).execute(new JsonCallback<Reply<Item>>() {
            public void onSuccess(Response<Reply<Item>> response) {
                ok.add(response);
                assertEquals("x", response.body().data.name);
            }
        });
        await(2);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // Only the first request is read. Params keep the order they were added in, with the
        // merged HttpParams last, and the space is encoded as %20, not +.
        assertEquals("/api?a=1&b=x%20y&c=3", request.getPath());
        assertEquals(200, ok.get(0).code());
    }

    @Test
    public void postSendsParamsAsFormBody() throws Exception {
        server.enqueue(new MockResponse().setBody("done"));
        Soul.loopPost(url).params("a", "1").params("b", "x y").execute(strings());
        await(1);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/api", request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        // The form body also encodes the space as %20.
        assertEquals("a=1&b=x%20y", request.getBody().readUtf8());
        assertEquals("done", ok.get(0).body());
        assertEquals(1, finished);
    }

    @Test
    public void notFoundServerErrorAndUnreadableBodyReachOnErrorOnly() {
        // A 404 and a 500 both reach onError with an HttpException carrying the NET_ERROR message.
        // A malformed body reaches it with a JsonSyntaxException, and nothing reaches onSuccess.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        server.enqueue(new MockResponse().setBody("{oops"));
        Callback<Reply<Item>> callback = new JsonCallback<Reply<Item>>(new TypeToken<Reply<Item>>() {}) {
            public void onSuccess(Response<Reply<Item>> response) {
                ok.add(response);
            }

            public void onError(Response<Reply<Item>> response) {
                err.add(response);
            }
        };
        // Run one at a time, so err follows the order the responses were enqueued.
        for (int i = 1; i <= 3; i++) {
            Soul.loopGet(url).execute(callback);
            await(i);
        }
        assertEquals(0, ok.size());
        String netError = HttpException.NET_ERROR().getMessage();
        assertEquals(404, err.get(0).code());
        assertTrue(err.get(0).getException() instanceof HttpException);
        assertEquals(netError, err.get(0).getException().getMessage());
        assertEquals(500, err.get(1).code());
        assertEquals(netError, err.get(1).getException().getMessage());
        assertTrue(err.get(2).getException() instanceof JsonSyntaxException);
    }

    @Test
    public void secondExecuteFailsAndCloneRunsAgain() throws Exception {
        server.enqueue(new MockResponse().setBody("one"));
        server.enqueue(new MockResponse().setBody("two"));
        StringCallback callback = strings();
        // A second execute on the same Call fails with an HttpException and sends no request. A
        // clone sends a fresh one and gets "two", so the server sees 2 requests.
        Call<String> call = Soul.loopGet(url).adapt(callback);
        call.execute(callback);
        await(1);
        call.execute(callback);
        await(2);
        assertTrue(err.get(0).getException() instanceof HttpException);
        call.clone().execute(callback);
        await(3);
        assertEquals("one", ok.get(0).body());
        assertEquals("two", ok.get(1).body());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void cancelBeforeTheAnswerDeliversNothing() throws Exception {
        // The header delays keep both answers pending while the cancels happen.
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(200, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("after").setHeadersDelay(200, TimeUnit.MILLISECONDS));
        StringCallback callback = strings();
        Call<String> beforeSend = Soul.loopGet(url).adapt(callback);
        beforeSend.execute(callback);
        // One call is cancelled right after execute. The other is cancelled only after the server
        // has received it, since takeRequest waits up to 5 seconds. Neither delivers anything, not
        // even onFinish, so finished ends at 1 and the first never reaches the server.
        beforeSend.cancel();
        Call<String> sent = Soul.loopGet(url).adapt(callback);
        sent.execute(callback);
        Wait.idle();
        server.takeRequest(5, TimeUnit.SECONDS);
        sent.cancel();
        // Started after the cancelled ones and answered no sooner, so they would have arrived first.
        Soul.loopGet(url).execute(callback);
        await(1);
        for (int i = 0; i < 10; i++) Wait.idle();
        assertEquals(0, err.size());
        assertEquals(1, ok.size());
        assertEquals("after", ok.get(0).body());
        assertEquals(1, finished);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void globalParamsAndHeadersAreSent() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        HttpParams dye = new HttpParams();
        dye.put("soulTestDye", "d");
        HttpHeaders brush = new HttpHeaders();
        brush.put("X-Soul-Test", "h");
        // Dye adds global params and brush adds global headers. The finally block removes both so
        // other tests are not affected, and the global param comes before the request's own params
        // in the URL.
        Soul.bonfire().addDye(dye).addBrush(brush);
        try {
            Soul.loopGet(url).params("a", "1").execute(strings());
            await(1);
        } finally {
            Soul.bonfire().getDye().urlParamsMap.remove("soulTestDye");
            Soul.bonfire().getBrush().headersMap.remove("X-Soul-Test");
        }
        RecordedRequest request = server.takeRequest();
        assertEquals("/api?soulTestDye=d&a=1", request.getPath());
        assertEquals("h", request.getHeader("X-Soul-Test"));
    }

    @Test
    public void synchronousExecuteReturnsTheResponse() throws Exception {
        server.enqueue(new MockResponse().setBody("sync"));
        server.enqueue(new MockResponse().setResponseCode(503));
        // Synchronous execute returns the Response directly and calls no callback, so ok and err
        // stay empty. A 503 gives a null body and a NET_ERROR exception in the response instead of
        // a throw.
        Response<String> response = Soul.loopGet(url).params("a", "1").adapt(strings()).execute();
        assertEquals("sync", response.body());
        assertEquals(200, response.code());
        assertEquals("/api?a=1", server.takeRequest().getPath());
        response = Soul.loopGet(url).adapt(strings()).execute();
        assertNull(response.body());
        assertEquals(503, response.code());
        assertEquals(HttpException.NET_ERROR().getMessage(), response.getException().getMessage());
        assertEquals(0, ok.size() + err.size());
    }
}
