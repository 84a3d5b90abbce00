/*
 * Shows the lose layout under a gradient toolbar titled "Sorry"; it does nothing else.
 */
package com.brivitra.dlbSweep;

import android.os.Bundle;

public class LoseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lose);
        setupGradientToolbar("Sorry");
    }
}
