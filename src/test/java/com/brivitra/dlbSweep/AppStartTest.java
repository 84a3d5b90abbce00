package com.brivitra.dlbSweep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivitra.BackendTest;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.lannofen.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher, with the backend stand-in running, and prints the screen it
 * reaches. The start-up checks are in force: an unsigned build stops at the signature check.
 * README: mvn -B -q test -Dtest=AppStartTest
 */
public class AppStartTest extends BackendTest {

    @Test
    public void theLauncherReachesTheSignatureCheck() {
        SplashActivity splash = start(SplashActivity.class, null);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null || shadowOf(splash).peekNextStartedActivity() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        Intent next = shadowOf(splash).peekNextStartedActivity();
        String reached = dialog != null
                ? "SplashActivity, dialog: " + ((TextView) dialog.findViewById(R.id.tv_message)).getText()
                : next.getComponent().getShortClassName();
        System.out.println("Reached: " + reached);
        assertEquals("SplashActivity, dialog: App verification failed.", reached);
    }

    /**
     * Behind the checks: the update check (36) forces an update on a build older than the
     * stand-in's oldest, and with the current build routes by the saved state.
     */
    @Test
    public void behindTheChecksTheUpdateCheckRoutesByTheSavedState() {
        SplashActivity splash = start(SplashActivity.class, null);
        CommonRequest check = ApiClient.getInstance().buildRequest(splash, "36");
        check.setDeviceType(1);
        check.setBuildNumber(0);
        splash.onServiceComplete(await(done -> new CommonHelper("", splash).sendRequestAsync(check, done::accept)));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tvLater).getVisibility());
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        CommonUtils.getInstance().setStringPreference(splash, "is_registered", "1");
        CommonUtils.getInstance().setStringPreference(splash, "is_otp_verified", "0");
        check.setBuildNumber(1);
        splash.onServiceComplete(await(done -> new CommonHelper("", splash).sendRequestAsync(check, done::accept)));
        next(splash, OTPActivity.class);
    }
}
