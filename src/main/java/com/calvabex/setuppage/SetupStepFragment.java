/*
 * Each subclass passes one string resource id, and onCreateView shows it in a text view inflated
 * from setup_step.
 */
package com.calvabex.setuppage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvabex.mflib_common.R;

/**
 * A first-run setup step: its text, over the step's Continue button.
 */
public abstract class SetupStepFragment extends Fragment {

    private final int text;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    SetupStepFragment(int text) {
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setup_step layout's root must be a TextView for this cast to succeed.
        TextView view = (TextView) inflater.inflate(R.layout.setup_step, container, false);
        view.setText(text);
        return view;
    }
}
