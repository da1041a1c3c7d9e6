package com.selmerel.moneylens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Starts the app as a user would: from SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /** The main screen that mainScreen started. */
    protected ActivityController<MoneyLensActivity> main;

    protected String key(int id) {
        return app.getString(id);
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    protected static void awaitTasks() throws Exception {
        FutureTask<Void> barrier = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(barrier);
        barrier.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches SplashActivity and returns the intent that it starts after its delay. */
    protected Intent launch() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        awaitTasks();
        idleFor(1300);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** A returning user with the given home currency, on the main screen after its rate refresh. */
    protected MoneyLensActivity mainScreen(String homeCode) throws Exception {
        prefs.edit().putBoolean(key(R.string.pref_first_start), false)
                .putString(key(R.string.pref_homeCurrencyItem), homeCode).commit();
        main = Robolectric.buildActivity(MoneyLensActivity.class, launch()).setup();
        awaitTasks();
        idleFor(1000);
        return main.get();
    }
}
