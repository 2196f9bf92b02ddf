package com.calvabex.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.mflib_common.R;
import com.calvabex.stations.Station;
import com.calvabex.stations.StationsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The station finder: a dialog listing the configured stations; a tap plays one on the section
 * front.
 */
public class DiscoverStationsFragment extends DialogFragment {

    /**
     * @param closeOnPlay true closes the dialog once a station plays
     */
    public static DiscoverStationsFragment newInstance(boolean closeOnPlay) {
        DiscoverStationsFragment fragment = new DiscoverStationsFragment();
        Bundle args = new Bundle();
        args.putBoolean("closeOnPlay", closeOnPlay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StationsModel model = StationsModel.getInstance();
        List<Station> stations = model == null ? new ArrayList<>() : model.getStations();
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.stations)
                .setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, stations), null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Set on the list itself, so that a tap doesn't close the dialog unless asked.
        dialog.setOnShowListener(shown -> dialog.getListView().setOnItemClickListener((list, view, position, id) -> {
            ((SectionFrontActivity) requireActivity()).sendPlaybackRequest(stations.get(position), false);
            if (requireArguments().getBoolean("closeOnPlay")) dismiss();
        }));
        return dialog;
    }
}
