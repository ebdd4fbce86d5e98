/*
 * Start launcher (not a test; it asserts nothing): does the host's part of starting the app under
 * Robolectric, the Android host here. Robolectric creates MainApp and MainActivity from the
 * manifest, the permissions are granted as a user would, and what the screen then shows (dialog
 * message and buttons, toasts) and the intent that follows when the dialog is dismissed are
 * printed. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.samsung.rms.retailagent;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.REQUIRED_PERMISSIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== started " + RuntimeEnvironment.getApplication().getClass().getName()
                + " / " + activity.getClass().getName());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) {
            System.out.println("no dialog; screen: " + activity.findViewById(
                    com.samsung.rms.retailagent.proxy.R.id.btnDownload).getClass().getSimpleName());
            return;
        }
        System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        System.out.println("button: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("then: " + (next == null ? "nothing" : next.getAction() + " " + next.getData()));
    }
}
