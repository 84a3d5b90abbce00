package com.brivitra.dlbSweep.event;

import android.content.Intent;

/**
 * A callback interface used to forward activity results from the parent activity
 * to a fragment
 */
public interface ProfileFragmentEvents {
    /**
     * Takes the same arguments as Activity.onActivityResult; data may be null.
     */
    public void onParentActivityResult(int requestCode, int resultCode, Intent data);
}
