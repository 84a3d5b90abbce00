package com.brivitra.dlbSweep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brivitra.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher, with the backend stand-in running, and prints the screen it
 * reaches. The start-up checks are in force: an unsigned build stops at the signature check.
 * README: mvn -B -q test -Dtest=AppStartTest
 */
public class AppStartTest extends BackendTest {

    @Test
    public void theLauncherReachesTheSignatureCheck() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null || shadowOf(splash).peekNextStartedActivity() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        Intent next = shadowOf(splash).peekNextStartedActivity();
        String reached = dialog != null
                ? "SplashActivity, dialog: " + ((TextView) dialog.findViewById(R.id.tv_message)).getText()
                : next.getComponent().getShortClassName();
        System.out.println("Reached: " + reached);
        assertEquals("SplashActivity, dialog: App verification failed.", reached);
    }
}
