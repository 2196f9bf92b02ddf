/*
 * Builds a dialog with e-mail and password fields stacked vertically. The Login button calls
 * SignInService.signIn with the configured login URL; success sets the analytics logged-in
 * property, and failure shows a toast.
 */
package com.calvabex.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvabex.analytics.FBAnalytics;
import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;

import signin.SignInService;

/**
 * The in-app login dialog, against the configuration's login URL.
 */
public class LoginDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText email = new EditText(requireContext());
        email.setHint(R.string.email);
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText password = new EditText(requireContext());
        password.setHint(R.string.password);
        // The text class combined with the password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout fields = new LinearLayout(requireContext());
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(email);
        fields.addView(password);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.login)
                .setView(fields)
                .setPositiveButton(R.string.login, (dialog, which) ->
                        SignInService.signIn("whiz", AppConfig.getLoginUrl(), (signedIn, message) -> {
                            // The callback's message is not used; only the signedIn flag decides
                            // the outcome.
                            if (signedIn) {
                                FBAnalytics.setLoggedInProperty(true);
                            } else {
                                // Uses the fragment's context at the moment the result arrives.
                                Toast.makeText(requireContext(), R.string.loginFailed, Toast.LENGTH_LONG).show();
                            }
                        }))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
