package com.zenroto.yunlianjiahui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server for a test class and points the app at it; helpers to wait for replies
 * and to read what a screen shows.
 */
public abstract class AppTestSupport {
    /**
     * One server per test class, shared by all its tests; subclasses read its url and its tables.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        // Set before any activity of the class is built, since the app takes its server address
        // from this property.
        System.setProperty("app.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets replies and image loads still in flight land in this test, not in the next one. */
    @After
    public void settle() throws InterruptedException {
        // FileProvider keeps each authority's folders in a static cache, but every test has its own app folders.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // Ten rounds of 30 ms sleep and a looper pass give background replies about 300 ms to post
        // their callbacks.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle();
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is on the wall clock because background threads run in real time while the
        // looper clock is paused.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Callbacks posted from background threads only run when the main looper is idled
            // here.
            idle();
            try {
                // waitFor declares no checked exceptions, so an interrupt fails the test instead.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass after the condition holds, so views changed by the last callback are laid
        // out before assertions.
        idle();
    }

    /** Every text shown (visible) under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE drops its whole subtree, since children are not shown either.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels add no separators to shown().
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static String shown(Activity a) {
        // One joined string, in depth-first view order, so both contains and indexOf checks work
        // on it.
        return String.join(" | ", texts(a.getWindow().getDecorView()));
    }

    /** Opens the screen the given one started last, with the intent it used; fails if it is another class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent i = nextStarted(from);
        // A null intent means nothing was started; Robolectric consumes each intent it returns
        // here.
        if (i == null || i.getComponent() == null || !cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, was " + i);
        }
        // setup() runs the lifecycle up to resumed with the intent the app built, extras included.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
        // Idles after the click so work posted by the handler runs before the next step.
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Runs what is due on the main looper, letting a frame pass so that views are laid out. */
    protected static void idle() {
        // Advances the paused looper clock by 20 ms, running everything due in that window, frame
        // callbacks included.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
