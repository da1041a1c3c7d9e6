/*
 * Runs a camera scanning session from the Moodstocks library and turns each recognised result into
 * an amount in the user's home currency. The session starts in onResume and stops in onPause;
 * onResult pauses it, parses the scanned value, converts it with rates from the currency table and
 * the host activity's home currency, shows it in an info panel, optionally speaks it, and saves
 * the scanned code as pref_fromCurrencyItem, which Calculator reads to preselect its from spinner.
 * Tapping the close icon fades the panel out and resumes scanning.
 */
package com.selmerel.moneylens.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.moodstocks.android.AutoScannerSession;
import com.moodstocks.android.MoodstocksError;
import com.moodstocks.android.Result;
import com.selmerel.moneylens.MoneyLensActivity;
import com.selmerel.moneylens.R;
import com.selmerel.moneylens.model.CurrencyItem;
import com.selmerel.moneylens.model.CurrencyItemDao;
import com.selmerel.moneylens.utils.Message;
import com.selmerel.moneylens.utils.Utilities;

import java.math.BigDecimal;
import java.util.Locale;

public class Scanner extends Fragment implements View.OnClickListener, AutoScannerSession.Listener,
        Animation.AnimationListener, TextToSpeech.OnInitListener {

    /**
     * Mirrors whether the last tap on layoutFocus showed the app bar; it starts false because
     * onCreateView hides the bar.
     */
    private boolean toolbarVisible = false;
    private boolean compatible     = false;

    private TextToSpeech tts;
    private RelativeLayout layoutInfo;
    private RelativeLayout layoutFocus;
    private TextView conversionTextView;
    private TextView returnedCurrencyTextView;
    private ImageView closeImageView;
    private Toolbar mToolbar;
    private Animation animationSlideUp;
    private Animation animationSlideDown;

    private SharedPreferences sharedPreferences;

    /**
     * Stays null when building the session throws; onResume and onPause check for that.
     */
    private AutoScannerSession session = null;
    private com.moodstocks.android.Scanner scanner;

    public static Scanner newInstance() {
        Scanner fragment = new Scanner();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tts = new TextToSpeech(getActivity().getApplicationContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_scanner, container, false);

        layoutInfo = (RelativeLayout) view.findViewById(R.id.layoutInfo);
        layoutFocus = (RelativeLayout) view.findViewById(R.id.layoutFocus);
        layoutFocus.setOnClickListener(this);
        returnedCurrencyTextView = (TextView) view.findViewById(R.id.returnedCurrencyTextView);
        conversionTextView = (TextView) view.findViewById(R.id.convertedText);
        closeImageView = (ImageView) view.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(this);
        // The app bar belongs to the activity, not this fragment's layout, so it is looked up
        // there.
        mToolbar     = (Toolbar) getActivity().findViewById(R.id.app_bar);
        animationSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        animationSlideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        mToolbar.setVisibility(View.INVISIBLE);

        SurfaceView previewView = (SurfaceView) view.findViewById(R.id.preview);

        try{
            // Passing this as listener routes results to onResult; on MoodstocksError only the
            // stack trace is printed, session stays null and no scanning starts.
            this.session = new AutoScannerSession(getActivity(), com.moodstocks.android.Scanner.get(), this, previewView);

            // search option flags used by the scanner session
            this.session.setSearchOptions(2);

        }catch(MoodstocksError error){
            error.printStackTrace();
        }
        return view;
    }
    @Override
    public void onClick(View view) {

        // Close fades the panel out over 1100 ms only if it is showing, then resumes the session
        // paused in onResult.
        if(view.getId() == closeImageView.getId()) {

            if (layoutInfo.getAlpha() > 0) {
                Utilities.fadeAnimator(layoutInfo, 1.0f, 0.0f, 1100);
            }
            session.resume();

        }  else if (view.getId() == layoutFocus.getId()) {

            if (toolbarVisible==true){
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
            }
            toolbarVisible = !toolbarVisible;

        }
    }
    /**
     * Flips each view between VISIBLE and GONE; an INVISIBLE view counts as not visible and
     * becomes VISIBLE.
     */
    private static void toggleVisibility(View... views) {

        for (View v : views) {
            boolean vis = ((v.getVisibility() == View.VISIBLE) ? true : false);
            v.setVisibility(vis ? View.GONE : View.VISIBLE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Scanning runs only while the fragment is resumed, and onPause stops it. There is no
        // session when it could not be made in onCreateView.
        if (this.session != null) this.session.start();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (this.session != null) this.session.stop();
    }
    @Override
    public void onDestroy() {
        // Releases the speech engine bound in onCreate.
        if (tts != null) tts.shutdown();
        super.onDestroy();
    }
    @Override
    public void onWarning(String error) {

    }
    @Override
    public void onResult(Result result) {

        // Pausing first stops further results while the panel shows this one; the phone then
        // vibrates for 500 ms.
        session.pause();
        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);

        // split the scanned value into its tokens
        String[] items  = result.getValue().split("-");
        String   exp    = "";

        // Joins every token but the last, each with a leading space: "20_5-note-USD" gives items
        // [20_5, note, USD] and exp " 20_5 note".
        for (int j = 0; j < (items.length-1); j++ ) {
            exp = exp + " " + items[j];
        }

        // We obtain the neccisary data (currency code is last token)
        // and find accociated record in our database.
        String code = items[items.length-1];
        CurrencyItemDao cid = new CurrencyItemDao(getActivity());
        CurrencyItem currencyItem = cid.getItemByCode(code);

        // note that our barcode encoding replaces the "." in our values with "_"
        // to avoid formating errors.
        double itemRate = Double.parseDouble(items[0].replace("_", "."));

        String prefKey = getActivity().getString(R.string.pref_tts);
        // The speech setting defaults to "2" when unset; only "1" turns speech on below.
        String prefReturn = sharedPreferences.getString(prefKey, "2");

        // If the item returned is our set home currency the value is kept as is,
        // otherwise it is converted with the current available rates.
        if (!currencyItem.getCode().equals(((MoneyLensActivity)getActivity()).getHomeCurrencyItem().getCode())){
            // the code coming back does not equal our "home currency".
            double tempValue = ((MoneyLensActivity) getActivity()).getHomeCurrencyItem().getRate();
            itemRate = itemRate * (tempValue / currencyItem.getRate());
        }
        // result = <text><Symbol><strval> <Name>
        BigDecimal rateBigDecimal = new BigDecimal(itemRate).setScale(2, BigDecimal.ROUND_HALF_EVEN);
        String strVal   = rateBigDecimal.toString();
        String currName = (((MoneyLensActivity) getActivity()).getHomeCurrencyItem()).getName();

        String result2 = getActivity().getString(R.string.this_currency)+
                ((MoneyLensActivity) getActivity()).getHomeCurrencyItem().getSymbol()
                +strVal+" "+currName;

        conversionTextView.setText(result2);
        returnedCurrencyTextView.setText(exp);

        // Speaks only when enabled and the engine initialised, since tts is null after a failed
        // onInit; speech already playing is not interrupted, and QUEUE_FLUSH drops anything
        // queued.
        if (prefReturn.equals("1")  &&  tts != null && result2 != null){

            if (!tts.isSpeaking()){
                tts.speak(result2, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes the change synchronously and returns whether it succeeded; that result is
        // ignored.
        editor.putString(getString(R.string.pref_fromCurrencyItem), currencyItem.getCode());
        editor.commit();

        // Alpha is set to 1 before the 0-to-1 fade over 1100 ms; the close handler checks alpha
        // above 0 to decide whether to fade out.
        layoutInfo.setAlpha(1);
        Utilities.fadeAnimator(layoutInfo, 0.0f, 1.0f, 1100);
    }
    @Override
    public void onCameraOpenFailed(Exception e) {

    }
    @Override
    public void onInit(int status) {
        //Setup the TextToSpeech object
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.getDefault());
        } else {
            // Nulling tts disables speech in onResult and the shutdown in onDestroy.
            tts = null;
            Message.message(getActivity(), "Failed to initialize TTS engine.");
        }
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {

    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
