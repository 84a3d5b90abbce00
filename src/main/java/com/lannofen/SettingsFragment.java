/*
 * Shows preferences loaded from an XML resource and, on each resume, restyles the customPref
 * preference. Its title is recolored, and a click handler is set that opens PinChangeFragment in
 * the fragment container. The handler reuses a fragment found under tag fragment_pin_change when
 * one exists and replaces the container contents with slide animations. The transaction is added
 * to the back stack so that back returns to these settings.
 */
package com.lannofen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.brivitra.dlbSweep.R;

public class SettingsFragment extends PreferenceFragmentCompat {

    public Context context;
    public final String logTag = this.getClass().getSimpleName();

    @SuppressLint("ResourceAsColor")
    @Override
    public void onResume() {
        super.onResume();

        // Changing the color of the preference text
        androidx.preference.Preference pin_change = getPreferenceScreen().findPreference("customPref");
        // Copies the title into a Spannable so a span can be attached; a preference with this key
        // and a title must exist, or this line throws.
        Spannable spannablePinChange = new SpannableString(pin_change.getTitle().toString());
        // Applies the color int across the whole title, from 0 to its length, with no span flags.
        spannablePinChange.setSpan(new ForegroundColorSpan(-15169067), 0,spannablePinChange.length(), 0);
        pin_change.setTitle(spannablePinChange);

        // Click listener for pin change preference
        pin_change.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Fragment pinChangeFragment = getFragmentManager().findFragmentByTag("fragment_pin_change");

                if(pinChangeFragment == null){

                    // A new instance is made only when no fragment with that tag is found.
                    pinChangeFragment = new PinChangeFragment();
                }
                androidx.fragment.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Four animations: enter and exit for the forward replace, then enter and exit for
                // the back-stack pop.
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.fragment_container, pinChangeFragment);
                fragmentTransaction.addToBackStack("fragment_pin_change");

                fragmentTransaction.commit();

                // Returning true marks the click as handled.
                return true;
            }
        });

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Stores the host context passed in by the framework; it is only valid while the fragment
        // is attached.
        this.context = context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // Inflates the preference hierarchy before onResume looks up customPref in it.
        addPreferencesFromResource(R.xml.pref_dlb);
    }
}
