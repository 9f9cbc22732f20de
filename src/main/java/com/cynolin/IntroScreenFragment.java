/*
 * Shows one intro slide: newInstance stores the layout resource id in the arguments Bundle under
 * LAYOUT_ID, and onCreateView inflates that id, so the slide keeps its layout when the fragment is
 * recreated.
 */
package com.cynolin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IntroScreenFragment extends Fragment {
    static final String LAYOUT_ID = "layoutId";

    public static IntroScreenFragment newInstance(int layoutResId) {
        IntroScreenFragment sampleSlide = new IntroScreenFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutResId);
        sampleSlide.setArguments(args);
        return sampleSlide;
    }


    TextView txt_help1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
       // getArguments() is set only through newInstance; -1 is the value used when the key is
       // missing.
       int layoutId = getArguments().getInt(LAYOUT_ID, -1);
        ViewGroup rootView = (ViewGroup) inflater.inflate(layoutId, container, false);
        return rootView;
    }


}
