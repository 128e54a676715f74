/*
 * Gates entry into the game behind Android runtime permissions. onCreate calls
 * requestGamePermissions, which on API 23 and later runs startCheck to find the entries of the
 * shared static permiss list that are still denied and asks the system for just those. Older
 * versions, an empty list, or a list that is fully granted go straight to enterGame. A denial
 * shows a non-cancellable dialog whose buttons either end the process or open this app's settings
 * page; the latter sets isToSettings so onRestart reruns the check when the user comes back.
 * Subclasses fill the list and the four dialog strings before super.onCreate, and override
 * enterGame, which does nothing here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;

public class RequestPermissionActivity extends Activity {
	private static final String TAG = "ReadphonePermission";
	
    /** Request code of the permission request. */
    private static final int NEW_PERMISS_STATE = 1245431;

    /** Permissions checked before entering the game. */
    protected static ArrayList<String> permiss = new ArrayList<String>();
	
	/**
	 * Texts for showMissingPermissionDialog: title, message, settings button label and exit button
	 * label. They stay empty unless a subclass sets them before the dialog is built.
	 */
	protected String title = "";
	protected String tips = "";
	protected String setting = "";
	protected String exitString = "";

    private static final String EXTRA_PERMISSIONS = "zenderia.permission.extra_permission";
    /** Package URL scheme used for the Settings App. */
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Set just before the settings page opens and cleared in onRestart, so only a return from that
     * page starts a new check, not every restart.
     */
    private boolean isToSettings = false;

    /**
     * finish() closes this activity, then System.exit(0) ends the whole process.
     */
    public void exitGame() {
        finish();
        System.exit(0);
    }

	private void requestGamePermissions() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from API 23 on.
            startCheck();
        } else {
            enterGame();
        }
	}

    public void startCheck() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            PackageManager pkm = getPackageManager();

            // With nothing listed there is nothing to ask for, so the game starts at once.
            if (!permiss.isEmpty()) {
                boolean isHasAll = true;
                ArrayList<String> requestPermiss = new ArrayList<String>();

                for (int i = 0; i < permiss.size(); i++) {
                    String tmpPer = permiss.get(i);
                    // Each entry is checked against this app's own package. For example, with the
                    // list [WRITE_EXTERNAL_STORAGE] still denied, that entry goes into
                    // requestPermiss, isHasAll turns false, and only it is requested.
                    int nPerStat = pkm.checkPermission(tmpPer, getPackageName());
                    if (nPerStat == PackageManager.PERMISSION_DENIED) {
                        isHasAll = false;
                        requestPermiss.add(tmpPer);
                    }
                }
                if (!isHasAll) {
                    //请求未申请权限
                    String[] tmpR = requestPermiss.toArray(new String[0]);
                    // The system's answer arrives in onRequestPermissionsResult.
                    requestPermissions(tmpR, NEW_PERMISS_STATE);
                } else {
                    enterGame();
                }
            } else {
                enterGame();
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestGamePermissions();
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart also runs after the home button or another app; the flag limits rechecks to a
        // return from settings.
        if (isToSettings) {
            isToSettings = false;
            startCheck();
        }
    }

    /**
     * Returns false on the first denied entry. An empty array yields true, so enterGame runs.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasAllPermissionsGranted(grantResults)) {
            enterGame();
        } else {
            // Permission request was denied.
            showMissingPermissionDialog();
        }
    }

    /**
     * Displays a dialog with error message explaining that a permission is missing.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        builder.setMessage(tips);

        builder.setNegativeButton(exitString, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exitGame();
            }
        });

        builder.setPositiveButton(setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                startAppSettings();
            }
        });

        // Back and taps outside cannot dismiss the dialog, so the user must choose exit or
        // settings.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * Starts an activity in system Settings App to display per App settings to
     * check a permission.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse(PACKAGE_URL_SCHEME + this.getPackageName());
        intent.setData(uri);
        // The flag is set before startActivity so it is already true when onRestart fires on the
        // way back.
        isToSettings = true;
        startActivity(intent);
    }

    /**
     * Hook called once permissions are settled; subclasses put the start of the game here.
     */
    public void enterGame() {

    }
}
