/*
 * Shows the app's info page: a scrollable description plus three pairs of controls, each pair an
 * image button and a text view that do the same thing. onCreateView wires every clickable view to
 * this fragment, and onClick compares the tapped view by identity against the stored fields to
 * open the website in a browser, ask the host activity to show the legal page, or ask it to start
 * the purchase screen. The host must be MoneyLensActivity for the last two.
 */
package com.selmerel.moneylens.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selmerel.moneylens.MoneyLensActivity;
import com.selmerel.moneylens.R;

/**
 *  The InfoPage fragment is our default home page, it links out
 *  to other fragments (pages) which will display content related
 *  to the ImageButtons and link out to a external web page.
 */
public class InfoPage extends Fragment implements View.OnClickListener {

    ImageButton legalButton;
    ImageButton packButton;
    ImageButton urlButton;

    TextView legalPage;
    TextView packText;
    TextView infoText;
    TextView urlPage;

    public static InfoPage newInstance() {
        InfoPage fragment = new InfoPage();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info_page, container, false);

        // A new ad request is built and loaded each time the view is created.
        AdView adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // legal info
        legalButton = (ImageButton) view.findViewById(R.id.legalButton);
        legalButton.setOnClickListener(this);
        // url info button
        urlButton = (ImageButton) view.findViewById(R.id.urlButton);
        urlButton.setOnClickListener(this);
        // pack purchase text
        packText = (TextView) view.findViewById(R.id.packPurchaseTextView);
        packText.setOnClickListener(this);
        //description of the app
        infoText = (TextView) view.findViewById(R.id.infoTextView);
        // Lets the description scroll inside its TextView; it gets no click listener, so tapping
        // it does nothing.
        infoText.setMovementMethod(new ScrollingMovementMethod());
        // legal info text
        legalPage = (TextView) view.findViewById(R.id.textViewLegalInfo);
        legalPage.setOnClickListener(this);
        // url info text
        urlPage = (TextView) view.findViewById(R.id.textViewUrl);
        urlPage.setOnClickListener(this);
        // pack purchase
        packButton = (ImageButton) view.findViewById(R.id.logoImageButton);
        packButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {

        // The three checks are independent ifs and each field belongs to one pair, so a tap
        // triggers at most one action; the single | simply evaluates both comparisons.
        if(view == urlPage | view == urlButton){
            // Opens the URL from the website_url string resource with ACTION_VIEW, leaving the
            // choice of app to the system.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getString(R.string.website_url))));
        }
        if (view == legalPage | view == legalButton){
            ((MoneyLensActivity)getActivity()).openLegalFrag();
        }
        if (view == packButton | view == packText){
            ((MoneyLensActivity)getActivity()).openPurchaseActivity();
        }
    }
}
