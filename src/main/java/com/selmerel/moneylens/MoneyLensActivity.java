/*
 * Hosts the app's main screen. It asks for camera permission, opens and syncs the Moodstocks image
 * scanner, fills a toolbar spinner with currencies, starts a RateUpdater, and swaps fragments
 * inside R.id.container. Each open method replaces the container's content and records the
 * fragment now shown in the static ACTUAL_FRAGMENT, which onBackPressed reads to decide where Back
 * leads. The home currency picked in the spinner is kept both in homeCurrencyItem and in default
 * shared preferences, and it is restored from there on the next start. The scanner opened in
 * onCreate is closed and destroyed in onDestroy, guarded by the same compatible flag.
 */
package com.selmerel.moneylens;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.moodstocks.android.MoodstocksError;
import com.moodstocks.android.Scanner;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.selmerel.moneylens.adapters.AdapterSpinner;
import com.selmerel.moneylens.data.RateUpdater;
import com.selmerel.moneylens.fragments.Calculator;
import com.selmerel.moneylens.fragments.InfoPage;
import com.selmerel.moneylens.fragments.LegalFragment;
import com.selmerel.moneylens.fragments.PrefFragment;
import com.selmerel.moneylens.model.CurrencyItem;
import com.selmerel.moneylens.model.CurrencyItemDao;
import com.selmerel.moneylens.utils.Message;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Registered as the scanner's sync listener in onCreate, so the four onSync callbacks below
 * receive the sync events and only log them.
 */
public class MoneyLensActivity extends AppCompatActivity implements Scanner.SyncListener {

    private Animation animationSlideUp;
    private Animation animationSlideDown;
    private Toolbar mToolbar;
    private Spinner mSpinner;
    /**
     * Set by the spinner's selection listener and by setHomeCurrencyItem, and null until one of
     * them runs.
     */
    private CurrencyItem homeCurrencyItem;
    /**
     * Tracks visibility only as animateToolbar toggles it; the open methods that set the toolbar
     * to GONE directly leave this flag unchanged.
     */
    private boolean toolbarVisible = false;
    //scanner
    private Scanner scanner;
    /**
     * Default shared preferences, assigned in onCreate before the scanner setup and the spinner
     * listener, which both read or write it.
     */
    private SharedPreferences sharedPrefs;

    //moodstocks
    private static final String API_KEY = "YOUR_MOODSTOCKS_API_KEY";
    private static final String API_SECRET = "YOUR_MOODSTOCKS_API_SECRET";

    /**
     * Result of Scanner.isCompatible(); when false the scanner is never opened and onDestroy skips
     * closing it.
     */
    private boolean compatible = false;

    private final static int SCANNER_FRAGMENT = 1;
    private final static int CALCULATOR_FRAGMENT = 2;
    private final static int INFOR_FRAGMENT = 3;
    private final static int PURCHASE_FRAGMENT = 4;
    private final static int LEGAL_FRAGMENT = 5;
    private final static int PREF_FRAGMENT = 6;
    /**
     * Static, so all instances of this activity share it and it keeps its value across activity
     * re-creation in the same process. It starts at 0, which matches none of the constants above,
     * so the first open of any fragment passes its guard.
     */
    private static int ACTUAL_FRAGMENT ;//currently visible fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_lens);
        // check for camera permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            // After a denial a rationale is shown first, then the permission is asked for again.
            // Request code 1 is the one onRequestPermissionsResult handles.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                Message.message(this, "The scanner needs the camera to read price tags");
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
        String scan = getString(R.string.pref_first_run);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the bundled image database is imported on the first run and on any
        // later run where the flag was never cleared.
        boolean scanFile = sharedPrefs.getBoolean(scan, true);
        //scanner setup
        compatible = Scanner.isCompatible();
        if (compatible) {
            try {
                scanner = Scanner.get();
                String path = Scanner.pathFromFilesDir(this, "scanner.db");
                scanner.open(path, API_KEY, API_SECRET);
                scanner.setSyncListener(this);
                if(scanFile) {
                    // Import the bundled image database on first run
                    try {
                        // The flag below is cleared only if this returns. An IOException or a
                        // MoodstocksError leaves it true, so the import is tried again on the next
                        // launch.
                        scanner.importBundle(this, API_KEY, "MyBundle.bundle");
                        // Stores the new shared preferences.
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putBoolean(getString(R.string.pref_first_run), false);
                        editor.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A sync is started in both branches, after the import attempt on a first run,
                    // so every onCreate in which the scanner opened also syncs it.
                    scanner.sync();
                }
                else scanner.sync();
            } catch (MoodstocksError e) {
                e.printStackTrace();
            }
        }

        // Hides the status bar for this activity's window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mSpinner = (Spinner) findViewById(R.id.spinner_nav);
        animationSlideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        animationSlideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        mToolbar = (Toolbar) findViewById(R.id.app_bar);

        //toolbar setup
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null only after setSupportActionBar above; the title is
        // hidden while the home part stays shown.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The spinner adapter must exist before setSpinnerHomeCurrency below selects an index in
        // it.
        spinnerSetup();
        String pref_key = getString(R.string.pref_homeCurrencyItem);
        String pref = sharedPrefs.getString(pref_key, "");
        // When no code was saved the default comes back, no selection is made, and the spinner
        // keeps its initial position.
        if(!pref.equals("")) setSpinnerHomeCurrency(pref);
        // start update of rate table
        RateUpdater rateUpdater = new RateUpdater(this);
        // RateUpdater receives this activity and is started with execute(); onCreate does not wait
        // for it to finish.
        rateUpdater.execute();
        //open the scanner fragment initially per default behaviour
        openScanner();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1, the camera request from onCreate, is handled. A grant needs no
        // action, and anything else, including the empty arrays of a cancelled request, counts as
        // a denial.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                    Message.message(this,"Camera permission denied!  Scanner will not function correctly");
                }
                return;
            }
        }
    }

    /**
     * Selects the spinner row whose currency code equals code, stopping at the first match; no
     * match leaves the selection unchanged. The index comes from a fresh getAllItems() list, so it
     * is right only while that list has the same order as the one given to the adapter in
     * spinnerSetup. The selection change is reported to the listener set in spinnerSetup, which
     * saves the code again.
     */
    private void setSpinnerHomeCurrency(String code) {
        ArrayList<CurrencyItem>list = new CurrencyItemDao(this).getAllItems();
        for(int i = 0; i<list.size();i++){
            if(list.get(i).getCode().equals(code)){
                mSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Called always when activity came again to front. Reopens the scanner fragment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        openScanner();
    }

    private void spinnerSetup() {
        CurrencyItemDao currencyItemDao = new CurrencyItemDao(this);
        final AdapterSpinner adapterSpinner;
        adapterSpinner = new AdapterSpinner(this, currencyItemDao.getAllItems());
        mSpinner.setAdapter(adapterSpinner);
        // Each selection, including the one the spinner reports for its initial position, updates
        // homeCurrencyItem and saves its code under pref_homeCurrencyItem, which onCreate reads on
        // the next start.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                homeCurrencyItem = adapterSpinner.getItem(position);
                //write in preferences

                SharedPreferences.Editor editor = sharedPrefs.edit();
                String key =getString(R.string.pref_homeCurrencyItem);
                editor.putString(key, homeCurrencyItem.getCode());
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_money_lens, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Only the settings branch returns true; calculator and info clicks open their fragment
        // and then fall through to the superclass result.
        if (id == R.id.action_calc) {
            openCalculator();
        }
        if (id == R.id.action_info) {
            openInfoPage();
        }

        if (id == R.id.action_settings) {
          openPrefs();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }





    private void openInfoPage() {
        // The guard skips a second replace while the info page already shows; the toolbar is
        // hidden on this page.
        if(ACTUAL_FRAGMENT !=INFOR_FRAGMENT) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.frag_in, R.animator.frag_out, R.animator.frag_in, R.animator.frag_out)
                    .replace(R.id.container, InfoPage.newInstance()).commit();
            mToolbar.setVisibility(View.GONE);
            ACTUAL_FRAGMENT = INFOR_FRAGMENT;
        }
    }

    private void openCalculator() {
        // Same pattern as openInfoPage, applied to the calculator.
        if(ACTUAL_FRAGMENT != CALCULATOR_FRAGMENT) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.frag_in, R.animator.frag_out, R.animator.frag_in, R.animator.frag_out)
                    .replace(R.id.container, Calculator.newInstance()).commit();
            mToolbar.setVisibility(View.GONE);
            ACTUAL_FRAGMENT = CALCULATOR_FRAGMENT;
        }
    }

    /**
     * Unlike the other open methods this has no guard, so each call replaces the container with a
     * new scanner fragment. If animateToolbar last made the toolbar visible, it is toggled back to
     * hidden.
     */
    private void openScanner() {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.frag_in, R.animator.frag_out, R.animator.frag_in, R.animator.frag_out)
                    .replace(R.id.container, com.selmerel.moneylens.fragments.Scanner.newInstance()).commit();
        if(toolbarVisible) animateToolbar();
        ACTUAL_FRAGMENT = SCANNER_FRAGMENT;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public CurrencyItem getHomeCurrencyItem() {
        return homeCurrencyItem;
    }

    public void setHomeCurrencyItem(CurrencyItem homeCurrencyItem) {
        this.homeCurrencyItem = homeCurrencyItem;
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    private void openPrefs(){
        // Replaces the container like the other open methods but leaves the toolbar's visibility
        // as it is.
        if(ACTUAL_FRAGMENT != PREF_FRAGMENT) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().setCustomAnimations(R.animator.frag_in, R.animator.frag_out,
                    R.animator.frag_in, R.animator.frag_out)
                    .replace(R.id.container, PrefFragment.newInstance())
                    .commit();
            ACTUAL_FRAGMENT = PREF_FRAGMENT;
        }

    }

    /**
     * Public, unlike the other open methods, and hides the toolbar the way the info page does.
     */
    public void openLegalFrag(){
        if(ACTUAL_FRAGMENT != LEGAL_FRAGMENT) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().
                    setCustomAnimations(R.animator.frag_in, R.animator.frag_out, R.animator.frag_in, R.animator.frag_out)
                    .replace(R.id.container, LegalFragment.newInstance())
                    .commit();
            mToolbar.setVisibility(View.GONE);
            ACTUAL_FRAGMENT = LEGAL_FRAGMENT;
        }
    }

    /**
     * Starts PurchaseActivity as a separate activity rather than a fragment, so ACTUAL_FRAGMENT
     * keeps its current value.
     */
    public void openPurchaseActivity(){
        startActivity(new Intent(this,PurchaseActivity.class));
    }



    /**
     * Loads a default AdRequest into the AdView with id adView in the current layout.
     */
    private void setupAds(){
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void setupAdInterstitial(){
        // Shows an AdBuddiz interstitial, the same call onBackPressed makes before leaving from
        // the scanner.
        AdBuddiz.showAd(this);
    }

    /**
     * Returns whether size, given in density-independent pixels, fits the screen width.
     * applyDimension converts it to physical pixels, so sizeDP holds pixels: at density 2.0 a size
     * of 300 becomes 600, which fits a 720-pixel-wide screen but not a 540-pixel one. The int cast
     * drops any fraction.
     */
    protected boolean canFit(int size) {
        int sizeDP = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                size,
                getResources().getDisplayMetrics()
        );

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        if (width >= sizeDP) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Switches the toolbar between VISIBLE and GONE and flips toolbarVisible to match; starting
     * from false, the first call shows the toolbar.
     */
    public void animateToolbar(){
        if(toolbarVisible)mToolbar.setVisibility(View.GONE);
        else mToolbar.setVisibility(View.VISIBLE);
        toolbarVisible = !toolbarVisible;
    }

    @Override
    public void onSyncStart() {
        Log.e("Moodstocks SDK", "Sync will start.");
    }

    @Override
    public void onSyncComplete() {
        try {
            // count() can itself throw a MoodstocksError, so even the success log needs the try.
            Log.e("Moodstocks SDK", "Sync succeeded (" + scanner.count() + " images)");
        } catch (MoodstocksError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSyncFailed(MoodstocksError e) {
        // Only logs the error code and message; the scanner stays open and no new sync is started
        // here.
        Log.e("Moodstocks SDK", "Sync error #" + e.getErrorCode() + ": " + e.getMessage());
    }

    @Override
    public void onSyncProgress(int total, int current) {
        // The percentage is current over total; for total = 200 and current = 50 it logs 25%. When
        // total is 0 the float division does not throw: 0/0 gives NaN, cast to 0, and a positive
        // current gives Infinity, cast to Integer.MAX_VALUE.
        Log.d("Moodstocks SDK", "Sync progressing: " + (int) ((float) current / total * 100) + "%");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same compatible flag as onCreate, so close and destroy run only on devices
        // where onCreate tried to open the scanner; nulling the field afterwards drops the
        // reference to the destroyed instance.
        if (compatible) {
            try {
                scanner.close();
                // Destroys the Scanner instance! Only do if sure.
                scanner.destroy();
                scanner = null;
            } catch (MoodstocksError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed by ACTUAL_FRAGMENT. Info and calculator return to the scanner, legal and
        // purchase pop the support back stack and return to the info page, and only the scanner
        // leaves through the default handling. A value of 0, before any fragment was opened,
        // matches no branch, so Back does nothing.
        if(ACTUAL_FRAGMENT == INFOR_FRAGMENT) //if on info page
        openScanner();
        else if(ACTUAL_FRAGMENT == LEGAL_FRAGMENT){
            //pop back stack and open infoPage, see openLegalFrag()
            getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
            openInfoPage();
        }else if(ACTUAL_FRAGMENT == PURCHASE_FRAGMENT){
            //pop back stack and open infoPage
            getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
            openInfoPage();

        }else if(ACTUAL_FRAGMENT == CALCULATOR_FRAGMENT) {
            getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
            openScanner();
        }else if(ACTUAL_FRAGMENT == PREF_FRAGMENT){

            // openScanner sets ACTUAL_FRAGMENT to SCANNER_FRAGMENT, so this recursive call takes
            // the scanner branch, which shows an interstitial and then runs the default back
            // handling.
            openScanner();
            this.onBackPressed();
        }else if(ACTUAL_FRAGMENT == SCANNER_FRAGMENT)
        {
            // The interstitial is requested before super.onBackPressed() runs the default
            // handling, which finishes the activity.
            AdBuddiz.showAd(this);
            super.onBackPressed();
        }

    }
}
