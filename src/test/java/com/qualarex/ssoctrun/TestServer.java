package com.qualarex.ssoctrun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.server.BackendServer;
import com.qualarex.vlibrary.entity.response.TokenBean;
import com.qualarex.vlibrary.utils.UtilSP;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Starts the backend stand-in as the JVM's HTTP proxy, waits on the main looper for replies, and signs members in. */
public final class TestServer {
    private TestServer() {
    }

    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer().start();
        System.setProperty("http.proxyHost", server.hostName());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public static void stop(BackendServer server) throws IOException {
        // Cleared before stopping so no later call is sent to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Idles the main looper until done holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Wall-clock limit; each round idles the looper, then sleeps 10 ms so background threads
        // can post.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply within 10 s");
            }
            Thread.sleep(10);
        }
    }

    /** The HTTP client under App.runApi. */
    public static OkHttpClient client() throws ReflectiveOperationException {
        // runApi is a Retrofit proxy; its handler is an inner class of Retrofit whose this$0 field
        // holds the Retrofit, and callFactory is the OkHttpClient.
        Object handler = Proxy.getInvocationHandler(App.runApi);
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        return (OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory();
    }

    /** Idles the main looper until no call of App.runApi is under way and all their callbacks have run. */
    public static void settle() throws ReflectiveOperationException, InterruptedException {
        Dispatcher calls = client().dispatcher();
        // a finished call has posted its callback; running those may start further calls
        waitFor(() -> {
            // Calls still running: sleep and retry instead of idling early.
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) return false;
            // Running posted callbacks may start new calls, so the count is checked again after.
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /**
     * ButterKnife ignores taps until a runnable it posted has run; its flag is static, so a runnable dropped with an
     * earlier test's looper would keep every later tap off.
     */
    public static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A tap; ButterKnife drops a second tap until the main looper has run, as between real taps. */
    public static void click(View view) {
        // performClick returns true only if a click listener handled it, so a view without one
        // fails here.
        assertTrue(view.performClick());
        // Runs ButterKnife's posted re-enable so the next tap counts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a member and signs in as the app does; returns "bearer token". */
    public static String signUp(String phone, String name) throws IOException {
        assertTrue(App.runApi.register(phone, name, phone + "@mail.example", "123456", "123456", name, phone,
                "1", "1", "0", 1, " ").execute().isSuccessful());
        TokenBean token = App.runApi.getToken(phone, "123456", "password").execute().body();
        // E.g. type "Bearer" and token "abc" give "Bearer abc", the form kept under "token".
        return token.getToken_type() + " " + token.getAccess_token();
    }

    /** Signs up and keeps the login ("token", "memberId") as the app does; returns the member id. */
    public static String logIn(String phone, String name) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        String token = signUp(phone, name);
        String id = App.runApi.userInfo(token).execute().body().getId();
        UtilSP.put(app, "token", token);
        UtilSP.put(app, "memberId", id);
        return id;
    }

    /** Lays the list out on a tall screen and hands back the row at position. */
    public static View row(RecyclerView rv, int position) {
        // Exact 1080 by 6000 lays out enough rows; an unbound position has no view holder and
        // fails with a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static int count(RecyclerView rv) {
        // 0 while the list has no adapter yet.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }
}
