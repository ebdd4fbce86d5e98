/*
 * Runs the retail agent's MainActivity and its helper classes under Robolectric. After Host.start,
 * the activity shows the device-not-supported dialog, and dismissing a dialog with OK leads to a
 * request to uninstall this app's own package. Other tests drive directly the permission request
 * result, the install result, the offline Download click, and the helpers for signatures,
 * certificates, encryption, logging and reflection. CloudHandler is a shared instance that is
 * released after each test, so the next test builds its own.
 */
package com.samsung.rms.retailagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.samsung.rms.retailagent.cloud.CloudHandler;
import com.samsung.rms.retailagent.proxy.R;
import com.samsung.rms.retailagent.security.CertificateLoader;
import com.samsung.rms.retailagent.security.PasswordHelper;
import com.samsung.rms.retailagent.utils.CryptoUtils;
import com.samsung.rms.retailagent.utils.ReflectionUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.KeyStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start, offline click, install result and helpers, and its start without permissions. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @After
    public void tearDown() {
        CloudHandler.releaseInstance();
    }

    /**
     * Reads the text of the dialog's standard message view, which is how the tests tell dialogs
     * apart.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks OK on the latest dialog and returns the activity started next. */
    private static Intent dismissLatestDialog(Activity activity) {
        // Clicking the positive button and then idling the main looper runs any work the click
        // posts, before the next started activity is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The uninstall intent must name this app's own package through a package: URI.
     */
    private static void assertUninstallRequest(Intent intent) {
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, intent.getAction());
        assertEquals("package:com.samsung.rms.retailagent.proxy", intent.getDataString());
    }

    @Test
    public void startShowsDeviceNotSupportedThenAsksToUninstall() {
        MainActivity activity = Host.start();
        // Idles the main looper so that the dialog posted during start is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.device_not_supported), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertUninstallRequest(dismissLatestDialog(activity));
    }

    @Test
    public void startWithoutPermissionsAsksForThemThenFollowsTheAnswer() {
        // Built through the whole lifecycle without granted permissions, the activity shows no
        // dialog and requests two permissions instead.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // Result values of -1 are denials: the activity shows a toast and finishes.
        activity.onRequestPermissionsResult(101, MainActivity.REQUIRED_PERMISSIONS, new int[] {-1, -1});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // The permissions are granted first, so the activity's own check passes once the grant
        // results of 0 arrive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.REQUIRED_PERMISSIONS);
        activity.onRequestPermissionsResult(101, MainActivity.REQUIRED_PERMISSIONS, new int[] {0, 0});
        assertEquals(activity.getString(R.string.device_not_supported), message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void deviceSignatureDecidesUserFirmware() throws Exception {
        // Writes the singleton field by reflection, so each getInstance call builds a fresh helper
        // from the current package state.
        Field instance = PasswordHelper.class.getDeclaredField("gObj");
        instance.setAccessible(true);
        Context context = RuntimeEnvironment.getApplication();
        instance.set(null, null);
        PasswordHelper absent = PasswordHelper.getInstance(context);
        // With no system UI package installed, there is no signature, and the device is not user
        // firmware.
        assertNull(absent.getDeviceSignature());
        assertFalse(absent.isUserFW());

        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        // Installing a system UI package with a three-byte signature gives a signature string, but
        // the device is still not user firmware, and getAppSig returns -1.
        shadowOf(context.getPackageManager()).installPackage(systemUi);
        instance.set(null, null);
        PasswordHelper other = PasswordHelper.getInstance(context);
        assertEquals("5289df737df57326fcdd22597afb1fac", other.getDeviceSignature());
        assertFalse(other.isUserFW());
        assertEquals(-1, other.getAppSig());
        // Cleared again, so that later tests do not reuse an instance built from this package
        // state.
        instance.set(null, null);
    }

    @Test
    public void installResultOkShowsInstalledThenAsksToUninstall() throws Exception {
        MainActivity activity = Host.start();
        File apk = new File(activity.getExternalFilesDir(null), "retailagent/app.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        // A downloaded apk under the external files dir is handed to the installer through a
        // content URI of the app's provider, rather than a file path.
        activity.onSRMDownload(apk);
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.samsung.rms.retailagent.proxy.provider/files/retailagent/app.apk", install.getDataString());

        // Feeding RESULT_OK back and then idling leads to the installed dialog and, after OK, to
        // the uninstall request.
        shadowOf(activity).receiveResult(install, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.srm_installed), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertUninstallRequest(dismissLatestDialog(activity));
    }

    @Test
    public void offlineClickInstallsTheSavedApkOrSaysNoConnection() throws Exception {
        MainActivity activity = Host.start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // onDownloadClick is private, so it is called by reflection.
        Method click = MainActivity.class.getDeclaredMethod("onDownloadClick");
        click.setAccessible(true);

        click.invoke(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Offline with no saved apk, the click only shows a toast and starts no install.
        assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Once the apk that CloudHandler would download exists, the same offline click installs
        // it.
        File apk = CloudHandler.getInstance(activity, null).getDownloadedApk();
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        click.invoke(activity);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void certificateLoaderOpensTheRawTrustStore() throws Exception {
        KeyStore store = CertificateLoader.getKeyStore(RuntimeEnvironment.getApplication());
        assertTrue(store.isCertificateEntry("content.example"));
        // The raw trust store holds exactly one entry, and that entry is a certificate.
        assertEquals(1, store.size());
    }

    @Test
    public void cryptoRoundTripAndWrongPassword() {
        String secret = CryptoUtils.encrypt("store password", "master");
        // Encrypting the same text twice gives different output, yet each output decrypts with the
        // right password.
        assertNotEquals(secret, CryptoUtils.encrypt("store password", "master"));
        assertEquals("store password", CryptoUtils.decrypt(secret, "master"));
        // A wrong password yields some other text rather than an exception.
        assertNotEquals("store password", CryptoUtils.decrypt(secret, "other"));
    }

    @Test
    public void logLevelFromBuildConfigAndErrorToasts() {
        Host.start();
        // After start, the level is error only, so debug and JSON logging print nothing and return
        // 0.
        assertEquals(Log.LOG_LEVEL_ERROR, Log.getLogLevel());
        assertEquals(0, Log.d("T", "hidden"));
        assertEquals(0, Log.asJSON("T", new Object()));

        // The toast bit alone does not turn an error into a toast; the debug bit is needed too.
        Log.setLogLevel(null, Log.LOG_LEVEL_ERROR | Log.LOG_LEVEL_TOAST);
        Log.e("T", "no toast without the debug bit");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        Log.setLogLevel(null, Log.LOG_LEVEL_ERROR | Log.LOG_LEVEL_TOAST | Log.LOG_LEVEL_DEBUG);
        Log.e("T", "boom");
        shadowOf(Looper.getMainLooper()).idle();
        // With the debug bit set, the toast reads tag, space, colon, space, message.
        assertEquals("T : boom", ShadowToast.getTextOfLatestToast());
        assertFalse(Log.canLog(Log.LOG_LEVEL_DEV));

        Log.DEBUG = true;
        // A context whose package has no BuildConfig class must leave DEBUG false.
        Log.getBuildConfigValue(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override public String getPackageName() {
                return "com.example.nobuildconfig";
            }
        });
        assertFalse("no BuildConfig reads as a release build", Log.DEBUG);
    }

    @Test
    public void reflectionInvokesByNameAndSignalsFailureWithAPlaceholder() {
        assertEquals(5, ReflectionUtils.invokeMethod("hello", "length", new Object[0]));
        // A missing method is reported by a new plain Object rather than null, so callers must
        // check for that.
        Object missing = ReflectionUtils.invokeMethod("hello", "noSuchMethod", new Object[0]);
        assertNotNull(missing);
        assertEquals(Object.class, missing.getClass());
        // Static methods are invoked on the class with the given arguments, and the boxed result
        // is returned.
        assertEquals(42, ReflectionUtils.invokeStaticMethod(Integer.class, "parseInt", new Object[] {"42"}));
    }
}
