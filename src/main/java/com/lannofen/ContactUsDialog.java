package com.lannofen;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivitra.dlbSweep.R;

/**
 * "Contact us" of the login screen: shows the hotline and calls it. FreshLoginActivity opens it
 * once CALL_PHONE is granted.
 */
public class ContactUsDialog extends DialogFragment {

    public static ContactUsDialog newInstance() {
        return new ContactUsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String hotline = getString(R.string.contact_hotline);
        return new AlertDialog.Builder(requireContext())
                .setTitle("Contact us")
                .setMessage("Forgot your username or PIN? Call our hotline " + hotline + ".")
                .setPositiveButton("Call", (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotline))))
                .setNegativeButton("Cancel", null)
                .create();
    }
}
