/*
 * Shows a splash screen, prepares ads and builds the initial database in the background before
 * moving on. After the database task finishes, a Handler waits DELAY milliseconds. It then opens
 * FirstStartActivity when pref_first_start is unset or true, or MoneyLensActivity otherwise, and
 * finishes the splash. Only on API level 21 do the splash window and the launch use slide scene
 * transitions.
 */
package com.selmerel.moneylens;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Window;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.selmerel.moneylens.utils.Utilities;

public class SplashActivity extends AppCompatActivity {

    /**
     * Wait in milliseconds after the database task ends, before the next activity opens.
     */
    private long DELAY = 1300;
    private SharedPreferences sharedPreferences;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The == test matches API 21 only, not later levels. requestFeature must run before
        // setContentView, which is why this block comes first.
        if (Build.VERSION_CODES.LOLLIPOP == android.os.Build.VERSION.SDK_INT) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Transition explode = new Slide();
            explode.setStartDelay(100);
            explode.setDuration(1500);
            getWindow().setEnterTransition(explode);
            getWindow().setExitTransition(explode);
        }
        AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
        AdBuddiz.cacheAds(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the UI thread, and the routing waits in onPostExecute until it returns.
                Utilities.createInitialDatabase(getBaseContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The Handler is created in onPostExecute on the UI thread, so run() executes
                // there after 1300 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String key = getString(R.string.pref_first_start);
                        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        // The flag is only read here; with no saved value it defaults to true, and
                        // the first-start screen opens.
                        boolean firstStart = sharedPreferences.getBoolean(key, true);
                        if (firstStart) {
                            launchFirstActivity();
                        } else {
                            launchMoneyLensActivity();
                        }
                        // Finishing removes the splash, so Back from the next screen does not
                        // return here.
                        finish();
                    }
                }, DELAY);

            }
        };
        task.execute();

    }

    @SuppressLint("NewApi")
    private void launchMoneyLensActivity() {
        Intent i = new Intent(this, MoneyLensActivity.class);
        // Scene transition options need API 21; the same exact-version test as in onCreate chooses
        // them, and other levels use a plain start.
        if (Build.VERSION_CODES.LOLLIPOP == android.os.Build.VERSION.SDK_INT) {
            startActivity(i, ActivityOptions
                    .makeSceneTransitionAnimation(this).toBundle());
        } else startActivity(i);
    }

    @SuppressLint("NewApi")
    private void launchFirstActivity() {
        Intent i = new Intent(this, FirstStartActivity.class);
        if (Build.VERSION_CODES.LOLLIPOP == android.os.Build.VERSION.SDK_INT) {
            startActivity(i, ActivityOptions
                    .makeSceneTransitionAnimation(this).toBundle());
        } else startActivity(i);
    }
}
