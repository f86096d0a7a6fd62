/*
 * Checks the upgrade dialog driven by the backend's published version. It is offered at launch
 * with the download saved under external storage, absent when nothing newer is published, and
 * offered as a forced upgrade after the app returns from the background. Setup marks the agreement
 * accepted so launch reaches the splash directly. upgradeDialog counts the fragment tagged upgrade
 * only once its view exists.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.os.Environment;
import android.view.View;

import com.quick.modules.login.ui.LoginActivity;
import com.quick.util.PreferencesUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class VersionCheckTest extends AppHost {

    @Before
    public void agreed() {
        PreferencesUtil.putBoolean(app(), "user_is_agree", true);
    }

    private DialogFragment upgradeDialog() {
        // Uses the framework FragmentManager rather than the support one, matching the
        // android.app.DialogFragment type.
        DialogFragment d = (DialogFragment) screen.getFragmentManager().findFragmentByTag("upgrade");
        return d != null && d.getView() != null ? d : null;
    }

    private File[] downloads() {
        // listFiles returns null when the folder does not exist, so an empty array is returned
        // instead.
        File[] files = new File(Environment.getExternalStorageDirectory(), "AppUpdate").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void newerBuildAtStartIsOfferedAndDownloaded() throws Exception {
        // Published as not forced, so the dialog keeps its cancel button.
        backend.publishVersion(155, "修复若干问题", false);
        launch();
        waitUntil("upgrade dialog", () -> upgradeDialog() != null);
        assertTrue(texts(upgradeDialog().getView()).contains("修复若干问题"));
        assertEquals(View.VISIBLE, upgradeDialog().getView().findViewById(R.id.btn_cancel).getVisibility());

        upgradeDialog().getView().findViewById(R.id.btn_upgrade).performClick();
        // The download is done once exactly one non-empty file exists; its content names the
        // published build.
        waitUntil("apk download", () -> downloads().length == 1 && downloads()[0].length() > 0);
        assertEquals("PK apk of app-155.apk", new String(Files.readAllBytes(downloads()[0].toPath()), "UTF-8"));
        // After the download the splash still finishes into login.
        waitUntil("splash to finish", () -> screen.isFinishing());
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void sameBuildShowsNothing() {
        launch();
        waitUntil("splash to finish", () -> screen.isFinishing());
        assertNull(upgradeDialog());
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void forcedBuildPublishedWhileAwayIsOfferedOnReturn() {
        launch();
        waitUntil("splash to finish", () -> screen.isFinishing());
        next();
        backend.publishVersion(156, "必须升级", true);
        // Publishing after the splash and then backgrounding checks that the version check runs
        // again on return; a forced build hides cancel.
        backgroundAndReturn();
        waitUntil("upgrade dialog", () -> upgradeDialog() != null);
        assertEquals(View.GONE, upgradeDialog().getView().findViewById(R.id.btn_cancel).getVisibility());
        assertTrue(texts(upgradeDialog().getView()).contains("必须升级"));
    }
}
