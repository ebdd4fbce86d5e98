/*
 * Exercises the Download flow through CloudHandler against a local content server, with
 * MainActivity as the observer that shows dialogs, toasts and the install request. Each test
 * starts from a fresh server and activity, clears earlier dialogs, and points CloudHandler at the
 * activity's external files dir. Afterwards the handler is released and the server is stopped. The
 * download runs off the test thread, so each test waits with Host.waitFor for the visible result.
 * It then checks the server's hit counter, the saved apk or the started activity.
 */
package com.samsung.rms.retailagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.samsung.rcc.utils.FileUtils;
import com.samsung.rms.retailagent.cloud.CloudHandler;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Getting the retail app, and its error paths, through CloudHandler, as the Download button does. */
@RunWith(RobolectricTestRunner.class)
public class CloudHandlerTest {
    /**
     * The version lookup path; its hit count shows how many times the handler asked for the app.
     */
    private static final String VERSION_PATH =
            "/DeviceServer/rest/RetailCloudDeviceHandler/device/getRetailModeApplication";
    private ContentServer server;
    private MainActivity activity;
    private CloudHandler handler;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        activity = Host.start();
        // Clears dialogs left by start, so latest-dialog checks only see this test's dialogs.
        ShadowAlertDialog.reset();
        handler = CloudHandler.getInstance(activity, activity.getExternalFilesDir(null).getAbsolutePath());
        handler.setObserver(activity);
    }

    @After
    public void tearDown() {
        CloudHandler.releaseInstance();
        server.stop();
    }

    private String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown yet, which lets waitFor keep polling.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void downloadInstallsTheRetailAppOnTheFirstReply() throws Exception {
        handler.download();
        ShadowActivity shadow = shadowOf(activity);
        Host.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent install = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content", install.getData().getScheme());
        File apk = handler.getDownloadedApk();
        // The saved apk must be byte-identical to the served one, checked by MD5, after exactly
        // one version request.
        assertEquals(FileUtils.calcMd5Hash(server.files().resolve("retailmode.apk").toFile()), FileUtils.calcMd5Hash(apk));
        assertEquals(Integer.valueOf(1), server.hits.get(VERSION_PATH));
        assertEquals("RETAIL APP DOWNLOADED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsupportedModelShowsModelNotSupported() throws Exception {
        // A model the server does not list leads to the model-not-supported dialog after a single
        // version request.
        ShadowBuild.setModel("SM-X999");
        handler.download();
        String expected = activity.getString(com.samsung.rms.retailagent.proxy.R.string.model_not_supported);
        Host.waitFor(() -> expected.equals(latestDialogMessage()));
        assertEquals(Integer.valueOf(1), server.hits.get(VERSION_PATH));
    }

    @Test
    public void apkNotNewerThanTheInstalledOneAsksToUninstall() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.retailmode";
        // The installed package already has version 31, so the apk is kept on disk but no install
        // starts.
        installed.versionCode = 31;
        shadowOf(activity.getPackageManager()).installPackage(installed);
        handler.download();
        String expected = activity.getString(com.samsung.rms.retailagent.proxy.R.string.srm_latest_installed);
        Host.waitFor(() -> expected.equals(latestDialogMessage()));
        assertTrue(handler.getDownloadedApk().exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void unreachableServerRetriesThenToastsFailure() throws Exception {
        // With the server stopped, the download ends in a failure toast and leaves no apk file.
        server.stop();
        handler.download();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to download"));
        assertFalse(handler.getDownloadedApk().exists());
    }

    @Test
    public void failedApkDownloadClosesTheWaitDialog() throws Exception {
        // Without the apk on the server, the file download fails; the progress dialog must appear
        // and then close, with no install started.
        Files.delete(server.files().resolve("retailmode.apk"));
        handler.download();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> !progress.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(handler.getDownloadedApk().exists());
    }
}
