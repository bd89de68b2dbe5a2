/*
 * Base class for the Robolectric tests. Before each test it starts a BackendServer on port 0 and
 * reads back its real port. It also points the app's URL properties at that server, copies stdout
 * into a buffer, and routes RxJava's io scheduler through a pool that counts unfinished tasks;
 * after each test it undoes all of this. settle() waits until that count is zero and the main
 * looper is idle, so a step ends only once its requests have answered and their results have run.
 * The other helpers start and resume activities, click, type, read toasts and texts, pull SMS
 * codes from the buffer, log in, and call the server directly.
 */
package com.zallerix.timebank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on loopback, the way a user drives it:
 * screens are started from intents, views are clicked and typed into, and each step waits until the
 * requests it sent have been answered on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /** The io scheduler's threads, and how many of its tasks have not finished, so that settle() can tell when no request is in flight. */
    private final ExecutorService io = Executors.newFixedThreadPool(4);
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * Everything printed during the test lands here too; smsCode searches it.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * Maps each activity that start() opened to its controller, so returnTo can drive that
     * activity's lifecycle later.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private PrintStream stdout;
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        stdout = System.out;
        // The tee keeps output visible on the real console while also capturing it; autoflush
        // makes each println reach the buffer at once.
        System.setOut(new PrintStream(new TeeStream(stdout, console), true, "UTF-8"));
        server = BackendServer.start(0);
        String url = "http://localhost:" + server.getPort() + "/";
        // Requests under timebank.base.url use the same /timebank/ path as api(); the wechat URL
        // gets the server root.
        System.setProperty("timebank.base.url", url + "timebank/");
        System.setProperty("timebank.wechat.url", url);
        final Scheduler scheduler = Schedulers.from(new Executor() {
            @Override
            public void execute(final Runnable task) {
                // The count rises before the task is queued and falls in finally, so settle never
                // sees zero while a task waits, and a task that throws still counts as done.
                pending.incrementAndGet();
                io.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            pending.decrementAndGet();
                        }
                    }
                });
            }
        });
        // Every io scheduler handed out from now on is replaced by the counted one; this runs in
        // @Before, before any activity starts.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler s) {
                return scheduler;
            }
        });
    }

    @After
    public void stopBackend() {
        // reset clears the handler for the next test, and shutdownNow interrupts any task still
        // running.
        RxJavaPlugins.reset();
        io.shutdownNow();
        server.stop();
        System.setOut(stdout);
    }

    /** Lets the main looper and the requests run until nothing is left to do. */
    protected void settle() {
        // Gives a step up to 15 s; each loop runs the main looper and then sleeps 5 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both checks are needed: a finished request can post work to the main thread, and
            // main-thread work can start new requests.
            if (pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("requests still running");
    }

    protected <T extends Activity> T start(Intent intent) {
        // setup() takes the activity through create, start and resume before the step settles.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(intent), intent).setup();
        controllers.put(controller.get(), controller);
        settle();
        // The cast is unchecked, so the caller's T must match the class named by the intent.
        return (T) controller.get();
    }

    /** Brings a screen that start() opened back to the front, as when the user returns to it from another. */
    protected <T extends Activity> T returnTo(T activity) {
        // Follows the platform order for leaving and coming back to a screen; it needs an activity
        // opened by start(), since other activities have no controller here.
        controllers.get(activity).pause().stop().restart().start().resume();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the screen that the given one asked for last. */
    protected <T extends Activity> T next(Activity from) {
        // Robolectric removes the intent from the queue when it is read, so each call returns the
        // next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return start(intent);
    }

    protected static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent needs an explicit component; without one, getComponent() returns null and
            // this line throws.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        // A missing view fails here with an assertion instead of a later NullPointerException.
        assertNotNull(view);
        view.performClick();
        settle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code the backend printed for the phone's last SMS. */
    protected String smsCode(String phone) {
        // The loop keeps the last match, so after a resend the newest code for that phone is used.
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no SMS code for " + phone, code);
        return code;
    }

    /** Logs in through LoginActivity. */
    protected void login(String phone, String password) {
        Activity login = start(com.zallerix.timebank.activity.LoginActivity.class);
        type(login, R.id.ed_mPhone, phone);
        type(login, R.id.ed_mPass, password);
        // login_cb is clicked before tv_login_regist, and each click settles before the next.
        click(login, R.id.login_cb);
        click(login, R.id.tv_login_regist);
    }

    /** A GET straight to the backend stand-in, to set up or check what the screens can't show. */
    protected String api(String call) throws IOException {
        try (InputStream in = new URL("http://localhost:" + server.getPort() + "/timebank/" + call).openStream()) {
            // The \A delimiter makes the whole body one token; an empty body makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Every text under the view, shown or not. */
    protected static String texts(View v) {
        // TextView subclasses, such as buttons and edit fields, also end the descent here.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        // Putting the instanceof test in the loop condition makes any view other than a TextView
        // or ViewGroup contribute nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is hidden or fully clipped is skipped along with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field contributes its hint instead, as a user would see it.
            CharSequence s = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (s != null && s.length() > 0) {
                out.append(s).append('\n');
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Only an image view with a drawable counts as "[image]"; one without a drawable adds
            // nothing.
            out.append("[image]\n");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Copies every byte to two streams. The writes are synchronized so that output from pool
     * threads stays whole per call in both copies.
     */
    private static class TeeStream extends OutputStream {
        private final OutputStream a, b;

        TeeStream(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
