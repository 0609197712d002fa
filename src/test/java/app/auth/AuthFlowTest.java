/*
 * Drives the SDK end to end under Robolectric. setUp resets AuthController's singleton through
 * reflection and attaches again; a JDK HttpServer bound to server_url's host and port answers from
 * the answers map and records each request; the helpers advance the paused main looper while real
 * sleeps give the request threads time to finish. Each case seeds the cached real-name result or
 * the answers, resumes an activity, then checks which dialog appears, what is cached and which
 * requests were made.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.auth.config.AuthConfig;
import app.auth.ui.DialogManager;
import app.auth.ui.GuestDialog;
import app.auth.ui.LimitDialog;
import app.auth.ui.RealNameDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Runs the age check as a host app does: attach, resume activities, and let the main looper run
 * while a local server answers /login and /session at the configured server_url.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {
    /**
     * Started once and kept across cases; setUp only resets answers and requests.
     */
    static HttpServer server;
    /**
     * Concurrent collections, since the server's own thread writes requests and reads answers
     * while the test thread does the opposite.
     */
    static final Map<String, String> answers = new ConcurrentHashMap<>();
    static final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // AuthController's static instance and its registered lifecycle callbacks are reached
        // through reflection so that each case gets a fresh controller.
        Field instance = AuthController.class.getDeclaredField("instance");
        Field callbacks = AuthController.class.getDeclaredField("activityCallbacks");
        instance.setAccessible(true);
        callbacks.setAccessible(true);
        if (instance.get(null) != null) {
            // A case run again in the same test attaches to the same Application.
            RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(
                    (Application.ActivityLifecycleCallbacks) callbacks.get(instance.get(null)));
        }
        // Clearing the static instance and the pending dialog class lets attach start as it would
        // in a new process.
        instance.set(null, null);
        DialogManager.getInstance().clearPending();
        AuthManager.attach(RuntimeEnvironment.getApplication());
        // The address is taken from auth.properties, so the SDK's requests reach this handler
        // without any setting being changed.
        if (server == null) {
            URI url = URI.create(AuthConfig.getInstance().getServerUrl());
            server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            server.createContext("/", new Answer());
            server.start();
        }
        answers.clear();
        requests.clear();
        // Default login answer; a case that needs another one overrides it after setUp.
        answers.put("/login", "200 {\"code\":0}");
    }

    /** Answers each path with the "status body" set for it in answers. */
    static class Answer implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            requests.add(exchange.getRequestURI().toString());
            // Looked up by path alone while the full URI with its query is recorded; an unset path
            // gets "404 {}". The value splits at the first space, so "200 {\"code\":0}" sends
            // status 200 with the JSON body.
            String[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), "404 {}").split(" ", 2);
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            // The length is counted in UTF-8 bytes rather than characters, so a body with Chinese
            // text still gets the right Content-Length.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static Activity resume() {
        // setup takes a new plain Activity through create, start, post-create and resume until it
        // is visible.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper 100 ms ahead per round, giving the request threads time too. */
    static void run(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // idleFor moves the paused main looper's clock forward and runs the tasks that fall
            // due, including those posted by request threads; the real sleep gives those threads
            // time to make their HTTP calls.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Runs until a dialog shows on the activity, for 100 rounds at most. */
    static Dialog awaitDialog(Activity activity) throws InterruptedException {
        // At most 100 rounds, about 10 s of looper time and 5 s of real sleep, before giving up
        // with null.
        for (int i = 0; i < 100; i++) {
            run(1);
            Dialog dialog = DialogManager.getInstance().getCurrentDialog(activity);
            // isShowing is checked too, so a recorded dialog already dismissed, like a guest
            // dialog after its positive button, is passed over.
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    static String message(Dialog dialog) {
        // Meant for AlertDialogs, whose message text sits in the android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Types the values into the dialog's fields in order. */
    static void fill(View view, List<String> values) {
        // Depth-first, so fields get values in layout order; RealNameDialog adds the name field
        // before the ID field, so the first value is the name. More fields than values would make
        // remove(0) throw.
        if (view instanceof EditText) {
            ((EditText) view).setText(values.remove(0));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fill(((ViewGroup) view).getChildAt(i), values);
            }
        }
    }

    /** Types the name and ID number into the real-name dialog and presses 提交. */
    static void submit(Dialog dialog, String name, String id) {
        View root = dialog.getWindow().getDecorView();
        fill(root, new ArrayList<>(List.of(name, id)));
        ArrayList<View> buttons = new ArrayList<>();
        // The submit button is found by its label anywhere in the window's view tree, and the
        // first match is clicked.
        root.findViewsWithText(buttons, "提交", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    static String idBornYearsAgo(int years) {
        // Puts the date that many years before today at characters 7 to 14 of an 18-character ID
        // (6 + 8 + 4), so idBornYearsAgo(18) is read as exactly 18 years old.
        return "110101" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
    }

    static void cache(String authInfo) {
        AuthConfig.getInstance().setAuthInfo(authInfo);
    }

    @Test
    public void freshInstallLogsInAndShowsGuestDialog() throws Exception {
        // The raw token appears in the expected URI because a UUID holds only hex digits and
        // hyphens, which URLEncoder leaves unchanged.
        Dialog dialog = awaitDialog(resume());
        assertTrue(dialog instanceof GuestDialog);
        assertEquals("游客（未实名用户）请完成实名认证才\n可游戏。", message(dialog));
        assertEquals(List.of("/login?token=" + AuthConfig.getInstance().getToken()), requests);
    }

    @Test
    public void guestGoesOnToRealNameDialog() throws Exception {
        Activity activity = resume();
        AlertDialog guest = (AlertDialog) awaitDialog(activity);
        // The positive button dismisses the guest dialog before retryAuth, so awaitDialog passes
        // over it and finds the next dialog.
        guest.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(awaitDialog(activity) instanceof RealNameDialog);
        assertFalse(guest.isShowing());
    }

    @Test
    public void realNameDialogRefusesBadInputAndLetsAdultPlay() throws Exception {
        // A cached result with real_name false; the dialog awaited here is the form that the
        // submits below fill in.
        cache("{\"real_name\":false}");
        Dialog dialog = awaitDialog(resume());
        // Refused inputs: an empty name, a 17-character ID, and a date of 30 February that strict
        // parsing rejects; each must leave the dialog open and the cache as set above.
        String[][] refused = {{"", idBornYearsAgo(30)}, {"张三", "11010119900101001"}, {"张三", "11010120010230" + "0011"}};
        for (String[] input : refused) {
            submit(dialog, input[0], input[1]);
            assertTrue(input[1], dialog.isShowing());
        }
        assertEquals("{\"real_name\":false}", AuthConfig.getInstance().getAuthInfo());
        // An ID dated exactly 18 years back is the youngest that counts as adult.
        submit(dialog, "张三", idBornYearsAgo(18));
        assertFalse(dialog.isShowing());
        assertEquals("{\"real_name\":true,\"adult\":true}", AuthConfig.getInstance().getAuthInfo());
        // Ten more rounds with still only the login request and no pending class show that an
        // adult result leads to no session request.
        run(10);
        assertEquals(1, requests.size());
        assertNull(DialogManager.getInstance().getPendingDialogClass());
    }

    @Test
    public void minorCountsDownToLimitDialog() throws Exception {
        cache("{\"real_name\":false}");
        // The session allows 2 seconds; the case expects remainingSeconds to be 0 when the limit
        // dialog appears.
        answers.put("/session", "200 {\"code\":0,\"expired\":false,\"remaining_seconds\":2}");
        Activity activity = resume();
        // 17 years back makes the player a minor, so the cached result must say adult false.
        submit(awaitDialog(activity), "张三", idBornYearsAgo(17));
        assertEquals("{\"real_name\":true,\"adult\":false}", AuthConfig.getInstance().getAuthInfo());
        Dialog limit = awaitDialog(activity);
        assertTrue(limit instanceof LimitDialog);
        assertEquals(0, AuthController.getInstance().remainingSeconds);
        assertTrue(message(limit).startsWith("根据未成年人防沉迷保护法"));
    }

    @Test
    public void expiredOrFailingSessionShowsLimitDialog() throws Exception {
        // An expired session and an HTTP 500 must both end in the limit dialog; setUp is called
        // again so each answer starts with a fresh controller and empty request list.
        for (String session : new String[]{"200 {\"code\":0,\"expired\":true,\"remaining_seconds\":0}", "500 {}"}) {
            setUp();
            cache("{\"real_name\":true,\"adult\":false}");
            answers.put("/session", session);
            assertTrue(session, awaitDialog(resume()) instanceof LimitDialog);
        }
    }

    @Test
    public void cachedAdultSkipsLogin() throws Exception {
        cache("{\"real_name\":true,\"adult\":true}");
        Activity activity = resume();
        run(10);
        // With a cached adult the case expects no token check, no requests and no dialog at all.
        assertFalse(AuthController.getInstance().needTokenCheck);
        assertTrue(requests.isEmpty());
        assertNull(DialogManager.getInstance().getCurrentDialog(activity));
    }

    @Test
    public void noNeedAuthShowsNoDialogAfterLogin() throws Exception {
        // auth_mode is set directly on the loaded settings through reflection, as AuthConfig
        // offers no setter for it.
        Field settings = AuthConfig.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((Properties) settings.get(AuthConfig.getInstance())).setProperty("auth_mode", "no_need_auth");
        Activity activity = resume();
        run(20);
        // The login is still made once, but no dialog may follow when auth_mode is no_need_auth.
        assertEquals(1, requests.size());
        assertNull(DialogManager.getInstance().getCurrentDialog(activity));
    }

    @Test
    public void failedLoginWithCachedMinorStartsSession() throws Exception {
        cache("{\"real_name\":true,\"adult\":false}");
        // Login fails, yet the cached minor result must still bring a session request as the
        // second request, and its expired answer the limit dialog.
        answers.put("/login", "500 {}");
        answers.put("/session", "200 {\"code\":0,\"expired\":true,\"remaining_seconds\":0}");
        assertTrue(awaitDialog(resume()) instanceof LimitDialog);
        assertTrue(requests.get(1).startsWith("/session?token="));
    }

    @Test
    public void failedLoginLeavesPlayerWithoutRealNameAlone() throws Exception {
        // Three failing logins: HTTP 500 (error 500), code 1 (error 1) and a non-JSON body (error
        // -1 in AuthRequest); for a player without a real name none may lead to a dialog or any
        // further request.
        for (String login : new String[]{"500 {}", "200 {\"code\":1,\"message\":\"no token\"}", "200 not json"}) {
            setUp();
            cache("{\"real_name\":false}");
            answers.put("/login", login);
            Activity activity = resume();
            run(20);
            assertEquals(login, 1, requests.size());
            assertNull(login, DialogManager.getInstance().getCurrentDialog(activity));
        }
    }

    @Test
    public void pendingDialogMovesToNextActivity() throws Exception {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Dialog guest = awaitDialog(first.get());
        // Destroying the first activity must dismiss its guest dialog, and the dialog still
        // pending must appear again on the next resumed activity.
        first.pause().stop().destroy();
        assertFalse(guest.isShowing());
        assertTrue(awaitDialog(resume()) instanceof GuestDialog);
    }
}
