/*
 * Builds a dialog with a text field. Send opens a mailto intent to AppConfig's iSay address, with
 * the iSay title as subject and the typed text as body, so the user's mail app does the sending.
 */
package com.calvabex.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;

/**
 * The iSay dialog: a reader writes a message, sent by e-mail to the configuration's iSay address.
 */
public class ISayFragment extends DialogFragment {

    /**
     * The title is kept in the arguments, so it survives the fragment being recreated.
     */
    public static ISayFragment newInstance(String title) {
        ISayFragment fragment = new ISayFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built in code and read only when Send is pressed.
        EditText message = new EditText(requireContext());
        message.setHint(R.string.isayHint);
        message.setMinLines(3);
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setView(message)
                .setPositiveButton(R.string.send, (dialog, which) -> startActivity(
                        new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConfig.getISayEmail()))
                                .putExtra(Intent.EXTRA_SUBJECT, AppConfig.getISayTitle())
                                .putExtra(Intent.EXTRA_TEXT, message.getText().toString())))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
