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
public class PushPermissionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = (TextView) inflater.inflate(R.layout.setup_step, container, false);
        text.setText(R.string.pushPermissionText);
        return text;
    }
}
