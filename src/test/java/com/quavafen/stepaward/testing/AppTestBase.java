/*
 * Gives every test class the Robolectric runner, access to the app and to the stub server held by
 * TestApp, and helpers that turn the app's asynchronous behaviour into step-by-step checks.
 * waitUntil is the core loop: it drains the main looper, checks a condition and sleeps briefly, so
 * work posted from other threads gets to run. nextStarted and launch work as a pair: started
 * activities exist only as recorded intents until launch builds one into a live activity. After
 * each test, every activity still listed in TestApp.LIVE is closed.
 */
package com.quavafen.stepaward.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/**
 * Base of the app's tests: the server replacement, the main looper run until replies arrive, and
 * the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Activities left open are closed, so that nothing of theirs (timers, requests) reaches the next test. */
    @After
    public void closeActivities() {
        android.app.Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // A copy is iterated so the loop isn't affected if LIVE changes while activities are
        // destroyed.
        for (Activity activity : new java.util.ArrayList<>(TestApp.LIVE)) {
            try {
                // An activity that isn't a lifecycle owner is treated as started, so it gets stop
                // and destroy but no pause.
                Lifecycle.State state = activity instanceof LifecycleOwner
                        ? ((LifecycleOwner) activity).getLifecycle().getCurrentState() : Lifecycle.State.STARTED;
                if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                    instrumentation.callActivityOnPause(activity);
                }
                if (state.isAtLeast(Lifecycle.State.STARTED)) {
                    instrumentation.callActivityOnStop(activity);
                }
                // Destroy runs for every listed activity, whatever its state; any RuntimeException
                // is swallowed so the rest still close.
                instrumentation.callActivityOnDestroy(activity);
            } catch (RuntimeException e) {
                // an activity already half closed
            }
        }
        TestApp.LIVE.clear();
    }

    protected static AppServer server() {
        return TestApp.server;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (network replies come on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 10 s of wall time; the condition is checked right after each idle, so
        // the method returns without sleeping when the first pass is enough.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives other threads time to post before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the given number of requests to the path. */
    protected static void waitForRequests(String path, int count) {
        waitUntil(() -> {
            // The list is read under the server's monitor so the stream doesn't run while another
            // thread holding the same lock adds to it.
            synchronized (server()) {
                return server().requests.stream().filter(path::equals).count() >= count;
            }
        });
    }

    /** The text of the latest toast, also when it was drawn with a custom view (blankj's ToastUtils). */
    protected static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // Non-empty plain text is returned; with no custom view the text is returned as it is,
        // even null or empty; otherwise the view is searched.
        if (text != null && !text.isEmpty() || toast.getView() == null) {
            return text;
        }
        return findText(toast.getView());
    }

    /**
     * Searches depth first and returns the first TextView's text in child order, or null if there
     * is none.
     */
    private static String findText(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = findText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The next activity the app started, or null; the system's permission prompts are passed over. */
    protected static Intent nextStarted() {
        Intent next;
        do {
            next = Shadows.shadowOf(app()).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so an intent without a component fails
        // here; setup runs the activity through create, start and resume.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
