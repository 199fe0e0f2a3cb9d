package hu.jalmetra.fiziomonitor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.future.SimpleCancellable;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpClientMiddleware;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;

import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;

import java.net.ConnectException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * What the tests share: the server stand-in, waiting for the app's network answers, a login.
 */
public class TestSupport {

    public static final String EMAIL = "kovacs.peter@example.com";
    public static final String PASSWORD = "titok123";

    /** Runs the main looper, its clock going on, until the condition holds (network answers arrive on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the server stand-in, logs the test user in and stores the login as the app does. */
    public static void login() throws Exception {
        server.Backend.start();
        String answer = call(listener -> Conn.login(App.getInstance(), EMAIL, PASSWORD, listener, false));
        Prefs.saveLogin(App.getInstance(), JsonUtil.parseLogin(answer));
    }

    /** A step of a test. */
    public interface Action {
        void run() throws Exception;
    }

    /** Runs the action with each new request of the app failing to connect, as without a network. */
    public static void offline(Action action) throws Exception {
        AsyncHttpClient client = Ion.getDefault(App.getInstance()).getHttpClient();
        AsyncHttpClientMiddleware down = new SimpleMiddleware() {
            @Override
            public Cancellable getSocket(GetSocketData data) {
                data.connectCallback.onConnectCompleted(new ConnectException("no network"), null);
                return new SimpleCancellable();
            }
        };
        client.insertMiddleware(down);
        try {
            action.run();
        } finally {
            client.getMiddleware().remove(down);
        }
    }

    /** Makes one request through Conn and waits for its answer (null after a network error). */
    public static String call(Consumer<Conn.ResponseListener<String>> request) throws Exception {
        final String[] answer = new String[1];
        final boolean[] done = new boolean[1];
        request.accept(new Conn.ResponseListener<String>() {
            @Override public void onReady(String response) { answer[0] = response; done[0] = true; }
            @Override public void onError(Exception e) { done[0] = true; }
        });
        waitFor(() -> done[0]);
        return answer[0];
    }
}
