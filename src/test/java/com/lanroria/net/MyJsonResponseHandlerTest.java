/*
 * Checks how MyJsonResponseHandler turns server answers into AccessNetworkListener callbacks when
 * requests go out through HappyHttpClient. A JDK HttpServer on a free local port is set as the
 * HTTP proxy, so the app's plain-HTTP requests reach it. The server records each request in seen
 * and answers with the current status and body, which each test sets before it executes. The
 * execute helper runs a request under one tag and idles Robolectric's main looper until the
 * Recorder holds the expected number of callbacks. The tests cover parameter encoding, success and
 * failure envelopes, HTTP and parse errors, cancellation and cached answers.
 */
package com.lanroria.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanroria.domain.Ad;
import com.lanroria.domain.User;
import com.lanroria.enums.Sex;
import com.lanroria.manager.UserManager;
import com.lanroria.net.request.AdListRequest;
import com.lanroria.net.request.LoginRequest;
import com.lanroria.net.request.SignUpRequest;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import me.evdanor.android.net.http.HappyHttpClient;
import me.evdanor.android.net.http.Request;
import me.evdanor.android.net.http.RequestHandle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drives app requests through HappyHttpClient and MyJsonResponseHandler against a local HTTP proxy-style server. */
@RunWith(RobolectricTestRunner.class)
public class MyJsonResponseHandlerTest {
    /**
     * This one application context is shared by the client, the handler and UserManager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** "METHOD uri formBody" of each request the server saw, URL-decoded. */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    /**
     * These fields are volatile because the server's thread reads them while the test thread sets
     * them. Status starts at 200, and body must be set before any request reaches the server.
     */
    private volatile int status = 200;
    private volatile String body;
    private HttpServer server;

    /**
     * Logs each callback in order as text with its flags, so a test can compare the whole sequence
     * at once. results keeps the parsed values, and failure keeps the last failure.
     */
    static class Recorder<T> extends AccessNetworkListener<T> {
        final List<String> calls = new ArrayList<>(); final List<T> results = new ArrayList<>(); Failure failure;
        @Override public void onStart() { calls.add("start"); }
        /**
         * E.g. "success true false" is the cached answer in the cache test, and "success false
         * true" is a fresh one.
         */
        @Override public void onSuccess(T result, boolean isNotRefresh, boolean isLastPage) {
            results.add(result);
            calls.add("success " + isNotRefresh + " " + isLastPage);
        }
        @Override public void onFailure(Failure f, boolean isNotRefresh) { failure = f; calls.add("failure " + isNotRefresh); }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // All paths share one handler. Through a proxy the request URI is the full URL, and the
        // method, URI and form body are URL-decoded into one line, e.g. "pwd=pw 1".
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(URLDecoder.decode(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form, "UTF-8"));
            // The length is counted in UTF-8 bytes, not in chars, because the Chinese texts take
            // several bytes each.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        });
        server.start();
        // Plain-HTTP traffic goes through this server by the JVM proxy properties, so the app's
        // URLs stay unchanged. Only http.* is set, so https requests are not routed here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        // Cleared so that later tests do not send requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // The user lives in a UserManager singleton, so it is reset here; otherwise one test's
        // signed-in id would appear as userid in the next test's requests.
        UserManager.getInstance(context).setUser(null);
        server.stop(0);
    }

    /** Executes with tag "tag" and idles the main looper until the listener got that many callbacks or 5 s pass. */
    private <T> Recorder<T> execute(Request request, Type type, boolean cancel, int callbacks) throws InterruptedException {
        Recorder<T> recorder = new Recorder<>();
        // The handler is given the target type, so Gson parses result as that type: a User, a
        // SuccessResponse or a list built from a TypeToken.
        HappyHttpClient.getInstance(context).execute(request, new MyJsonResponseHandler(context, type, recorder), "tag");
        // The request is cancelled right after execute returns, under the same tag it was executed
        // with.
        if (cancel) HappyHttpClient.getInstance(context).cancelRequests("tag", true);
        // With cancel set no callback is expected, so the wait is cut to 500 ms and runs out.
        // Otherwise the loop stops once the count is met, e.g. 2 for start plus one outcome, or 3
        // when a cached answer comes first.
        for (long end = System.currentTimeMillis() + (cancel ? 500 : 5000); recorder.calls.size() < callbacks && System.currentTimeMillis() < end; ) {
            // Callbacks posted to the main looper run only when it is idled, and the sleep gives
            // the request's thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return recorder;
    }

    private void signIn(String userId) {
        // Gson fills the private field straight from JSON, and userId is the only field set.
        User user = new Gson().fromJson("{\"userId\":\"" + userId + "\"}", User.class); // id has no setter
        user.setAlreadySignIn(true);
        UserManager.getInstance(context).setUser(user); // LoginedRequest sends this user's id as userid
    }

    @Test
    public void loginSendsItsParamsAndParsesTheUser() throws Exception {
        // Signed in first, so the login query ends with userid=u7 after loginName and pwd.
        signIn("u7");
        body = "{\"status\":\"success\",\"result\":{\"userId\":\"42\",\"psnName\":\"张三\"}}";
        Recorder<User> r = execute(new LoginRequest(context, "alice", "pw 1"), User.class, false, 2);
        // The trailing space is the empty form body of a GET, and "pw 1" shows the decoded space.
        assertEquals("GET http://test.service.example/login.ashx?loginName=alice&pwd=pw 1&userid=u7 ", seen.get(0));
        // A single fresh answer gives isNotRefresh false and isLastPage true.
        assertEquals("[start, success false true]", r.calls.toString());
        assertEquals("42", r.results.get(0).getId());
        assertEquals("张三", r.results.get(0).getPsnName());
    }

    @Test
    public void signUpPostsAFormBody() throws Exception {
        SignUpRequest.Params params = new SignUpRequest.Params();
        params.setName("李四");
        params.setPassword("secret");
        params.setSex(Sex.WOMAN);
        body = "{\"status\":\"success\",\"result\":{\"successMessage\":\"ok\"}}";
        Recorder<SuccessResponse> r = execute(new SignUpRequest(context, params), SuccessResponse.class, false, 2);
        // Only the three params that were set appear in the body, and Sex.WOMAN goes out as "女".
        assertEquals("POST http://test.service.example/Register.ashx psnName=李四&loginPwd=secret&psnGender=女", seen.get(0));
        // getMessage() returns the result's successMessage.
        assertEquals("ok", r.results.get(0).getMessage());
    }

    @Test
    public void failureEnvelopeReachesOnFailureWithItsMessage() throws Exception {
        // A "failure" status is an answer the server gave, so it is not an exception, and
        // result.message becomes the failure's message.
        body = "{\"status\":\"failure\",\"result\":{\"message\":\"密码错误\"}}";
        Recorder<User> r = execute(new LoginRequest(context, "alice", "wrong"), User.class, false, 2);
        assertEquals("[start, failure false]", r.calls.toString());
        assertEquals("密码错误", r.failure.getMessage());
        assertFalse(r.failure.isException());
    }

    @Test
    public void notFoundAndMalformedBodyAreExceptions() throws Exception {
        // A 404 and a cut-off JSON body both count as exceptions, and each one has its own fixed
        // message.
        status = 404;
        body = "not here";
        Recorder<User> notFound = execute(new LoginRequest(context, "a", "b"), User.class, false, 2);
        assertEquals("[start, failure false]", notFound.calls.toString());
        assertTrue(notFound.failure.isException());
        assertEquals("服务器异常，请稍后再试", notFound.failure.getMessage());

        // The status must be set back to 200, or the 404 would apply to the malformed case as
        // well.
        status = 200;
        body = "{\"status\":";
        Recorder<User> malformed = execute(new LoginRequest(context, "a", "b"), User.class, false, 2);
        assertEquals("[start, failure false]", malformed.calls.toString());
        assertTrue(malformed.failure.isException());
        assertEquals("数据异常，请稍后再试", malformed.failure.getMessage());
    }

    @Test
    public void cancelledRequestCallsNoListener() throws Exception {
        body = "{\"status\":\"success\",\"result\":{\"userId\":\"42\"}}";
        // Cancelled before any answer, not even onStart is recorded within the 500 ms wait.
        assertEquals("[]", execute(new LoginRequest(context, "a", "b"), User.class, true, 1).calls.toString());

        // Cancelled once its answer is in, while its callbacks still wait on the main looper.
        Recorder<User> late = new Recorder<>();
        RequestHandle handle = HappyHttpClient.getInstance(context).execute(new LoginRequest(context, "a", "b"), new MyJsonResponseHandler(context, User.class, late), "tag");
        while (!handle.isFinished()) Thread.sleep(20);
        // The handle has finished, so the answer is already in, yet cancelling now must still keep
        // the queued callbacks from reaching the listener.
        HappyHttpClient.getInstance(context).cancelRequests("tag", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", late.calls.toString());
    }

    @Test
    public void cachedAnswerComesFirstThenTheFreshOneAndTheKeyIgnoresUserid() throws Exception {
        Type ads = new TypeToken<List<Ad>>() {}.getType();
        // As u1 the first call stores "old", and it gets a single fresh success because nothing
        // was cached yet.
        signIn("u1");
        body = "{\"status\":\"success\",\"result\":[{\"adTitle\":\"old\"}]}";
        assertEquals("[start, success false true]", execute(AdListRequest.buildByFlash(context), ads, false, 2).calls.toString());

        // The caller now signs in as another user and gets a new body, yet the cached "old" still
        // comes first, which shows the cache key leaves out userid.
        signIn("u2");
        body = "{\"status\":\"success\",\"result\":[{\"adTitle\":\"new\"}]}";
        Recorder<List<Ad>> second = execute(AdListRequest.buildByFlash(context), ads, false, 3);
        // The cached answer comes first with isNotRefresh true and isLastPage false, then the
        // fresh one with false and true.
        assertEquals("[start, success true false, success false true]", second.calls.toString());
        assertEquals("old", second.results.get(0).get(0).getTitle());
        assertEquals("new", second.results.get(1).get(0).getTitle());
        // The second request line still carries userid=u2, so only the cache key ignores it.
        assertEquals("GET http://test.service.example/AdvertiseList.ashx?adtId=7&userid=u2 ", seen.get(1));
    }
}
