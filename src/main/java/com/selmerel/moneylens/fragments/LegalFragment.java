/*
 * Shows the static legal text from the fragment_legal layout; it keeps no state and has no
 * listeners.
 */
package com.selmerel.moneylens.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.moneylens.R;

public class LegalFragment extends Fragment {

    public static LegalFragment newInstance() {
        LegalFragment fragment = new LegalFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_legal, container, false);
    }
}
