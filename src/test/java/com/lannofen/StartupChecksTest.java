package com.lannofen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-up checks answer from the device's state, with nothing to pass them. */
@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest {

    @Test
    public void developerOptionsRaiseTheWarningAndAForeignSignatureFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(DeveloperOptionsChecker.checkAdbAndOpenSettings(context));
        Settings.Secure.putInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertTrue(DeveloperOptionsChecker.checkAdbAndOpenSettings(context));

        // An unsigned package fails at the launcher (AppStartTest); so does a foreign certificate.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(context.getPackageManager()).installPackage(info);
        assertFalse(SignatureVerifier.verifySignature(context));
    }
}
