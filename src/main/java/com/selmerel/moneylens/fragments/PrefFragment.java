package com.selmerel.moneylens.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.selmerel.moneylens.R;

/**
 * Settings page. It holds the speech setting under pref_tts, which the Scanner reads.
 */
public class PrefFragment extends PreferenceFragment {

    public static PrefFragment newInstance() {
        PrefFragment fragment = new PrefFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
