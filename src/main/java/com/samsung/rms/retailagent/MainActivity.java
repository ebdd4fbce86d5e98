/*
 * Screen that checks two runtime permissions, then lets the user fetch and install a retail APK
 * through the shared CloudHandler, which reports back through the CloudHandlerObserver callbacks.
 * onCreate builds the handler before any permission check. init registers this activity as
 * observer and wires the download button only when the PasswordHelper firmware check passes. A
 * download click either starts a network download, tracked in the progress dialog, or, when
 * offline, reuses an APK stored by an earlier download. Install and uninstall go through system
 * intents, and most end states show a dialog whose dismissal starts uninstalling this app.
 */
package com.samsung.rms.retailagent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.samsung.rms.retailagent.cloud.CloudHandler;
import com.samsung.rms.retailagent.cloud.CloudHandlerObserver;
import com.samsung.rms.retailagent.proxy.R;
import com.samsung.rms.retailagent.security.PasswordHelper;
import com.samsung.rms.retailagent.utils.ConnUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity  extends AppCompatActivity implements CloudHandlerObserver {

    private CloudHandler mHandler;
    private String outDir;
    private static final String LOG_TAG = "MainActivity";
    private ProgressDialog mPD;
    private static final int APP_INSTALL_REQUEST = 1987;

    /**
     * Both must be granted before init runs; any that are still missing are requested together
     * from onCreate.
     */
    static String[] REQUIRED_PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Stops at the first missing permission, so the result is true only when every entry is
     * granted.
     */
    public boolean hasPermissions() {
        boolean res = true;
        for (String permission : REQUIRED_PERMISSIONS) {
            res &= hasPermission(permission);
            if (!res)
                break;
        }
        return res;
    }

    /**
     * Returns the missing permissions in array order, or null when none are missing. onCreate
     * calls it only after hasPermissions returned false, so the array it passes on is non-empty.
     */
    public String[] requirePermissions() {
        List<String> list = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS)
            if (hasPermission(permission) == false)
                list.add(permission);

        if (list.isEmpty() == false)
            return list.toArray(new String[0]);
        return null;
    }

    public boolean hasPermission(String name) {
        return ActivityCompat.checkSelfPermission(this, name) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The app-specific external folder becomes CloudHandler's output directory, but only the
        // first getInstance call in the process actually uses it.
        outDir = getExternalFilesDir(null).getAbsolutePath();
        mPD = new ProgressDialog(this);
        mHandler = CloudHandler.getInstance(getApplicationContext(), outDir);
        if (hasPermissions())
            init();
        else
            requestForSpecificPermission(requirePermissions());
    }

    /**
     * Online, the wait message stays up until the observer callbacks close it. Offline, a
     * previously stored APK is installed if canInstallApk accepts it, meaning its package is
     * absent or the installed version is older. Otherwise the user is told the latest version is
     * installed, and dismissing that dialog starts the uninstall. With no stored APK, only a toast
     * appears.
     */
    private void onDownloadClick() {
        if(ConnUtils.isConnected(this)) {
            showProgress(getString(R.string.wait));
            mHandler.download();
        } else {
            File apk = mHandler.getDownloadedApk();
            if(apk != null && apk.exists()) {
                if(mHandler.canInstallApk(apk.getAbsolutePath()))
                    installApk(apk);
                else
                    showDialog(() -> uninstall(), R.string.srm_latest_installed);
            }
            else
                showToast(getString(R.string.no_connection));
        }
    }

    /**
     * A device failing the isUserFW check gets a dialog that uninstalls on dismissal. No observer
     * or button listener is set in that case, so no download can start.
     */
    private void init() {
        if (!PasswordHelper.getInstance(this).isUserFW()) {
            showDialog(() -> uninstall(), R.string.device_not_supported);
        } else {
            mHandler.setObserver(this);
            Button downloadBtn = findViewById(R.id.btnDownload);
            if (downloadBtn != null)
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDownloadClick();
                    }
                });
        }
    }

    private void requestForSpecificPermission(String[] perms) {
        ActivityCompat.requestPermissions(this, perms, 101);
    }

    /**
     * The result arrays are ignored and the permissions are re-checked directly, so a partial
     * grant still closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(hasPermissions())
            init();
        else {
            Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is a static singleton that outlives this activity, so it is detached here
        // and later callbacks do not reach a destroyed screen.
        mHandler.setObserver(null);
        super.onDestroy();
    }

    /**
     * Posting to the UI thread lets this be called from any thread.
     */
    public void showToast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                Log.w(LOG_TAG, msg);
            }
        });
    }

    public void showUiDialog(Runnable runnable, int res) {
        runOnUiThread(() -> showDialog(runnable, res));
    }

    /**
     * Must run on the UI thread; showUiDialog wraps it for other threads. The runnable runs on
     * every dismissal, whether by OK or by back, so the follow-up action is not skipped.
     */
    public void showDialog(final Runnable runnable, int res) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(res);
        builder.setPositiveButton(R.string.ok, null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (runnable != null)
                    runnable.run();
            }
        });
        builder.show();
    }

    private void installApk(File f) {
        showToast("RETAIL APP DOWNLOADED");
        // The authority must match a configured FileProvider. The read-grant flag added below lets
        // the installer open the resulting content URI.
        Uri fileUri = FileProvider.getUriForFile(this,
                "com.samsung.rms.retailagent.proxy.provider", f);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // EXTRA_RETURN_RESULT makes the installer report back to onActivityResult under
        // APP_INSTALL_REQUEST.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, APP_INSTALL_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful install leads to a dialog whose dismissal removes this agent app; a user
        // cancel or a failure is only logged.
        if(requestCode == APP_INSTALL_REQUEST) {
            if(resultCode == RESULT_OK) {
                Log.e(LOG_TAG, "Package Installation Success");
                showUiDialog(() -> uninstall(), R.string.srm_installed);
            } else if(resultCode == RESULT_FIRST_USER) {
                Log.e(LOG_TAG, "Package Installation Cancelled by USER");
            } else {
                Log.e(LOG_TAG, "Something went wrong - INSTALLATION FAILED");
            }
        }
    }

    /**
     * CloudHandler calls this after a download, and the progress dialog is closed in every branch.
     * An APK that cannot be installed leads to the uninstall dialog through selfUninstall.
     */
    @Override
    public void onSRMDownload(File apk) {
        if(apk != null && apk.exists()) {
            if(mHandler.canInstallApk(apk.getAbsolutePath()))
                installApk(apk);
            else
                selfUninstall();
        } else
            showToast("Failed to download Retail application; Please try later");
        closeProgressDialog();
    }

    @Override
    public void updateStatus(int status) {

    }

    @Override
    public void showProgressDialog(int id, String title, int progress, String msg) {
        // A negative progress shows the title alone; otherwise, for example, title "Downloading"
        // with 42 becomes "Downloading 42%".
        runOnUiThread(() -> showProgress(progress < 0 ? title : title + " " + progress + "%"));
    }

    @Override
    public void closeProgressDialog(int id) {
        runOnUiThread(() -> closeProgressDialog());
    }

    @Override
    public void onDeviceNotSupported() {
        closeProgressDialog();
        showUiDialog(() -> uninstall(), R.string.model_not_supported);
    }

    /**
     * Updates the message of a dialog that is already visible instead of showing a second one.
     */
    private void showProgress(String msg) {
        mPD.setMessage(msg);
        if(!mPD.isShowing())
            mPD.show();
    }

    private void closeProgressDialog() {
        if(mPD.isShowing())
            mPD.dismiss();
    }

    @Override
    public void selfUninstall() {
        showUiDialog(() -> uninstall(), R.string.srm_latest_installed);
    }

    /**
     * Asks the system to uninstall this app's own package; the user confirms on the system screen.
     */
    public void uninstall() {
        closeProgressDialog();
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        startActivity(uninstallIntent);
    }
}
