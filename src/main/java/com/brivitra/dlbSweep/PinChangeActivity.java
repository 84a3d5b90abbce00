package com.brivitra.dlbSweep;

import android.os.Bundle;

import com.lannofen.PinChangeFragment;

/**
 * "Change PIN" of the home drawer: hosts PinChangeFragment, which checks the three PIN fields and
 * sends 05 through PinChangeHelper.
 */
public class PinChangeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_change);
        setupGradientToolbar(getString(R.string.nav_change_pin));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new PinChangeFragment()).commit();
        }
    }
}
