/*
 * Checks the launch screen's permission gate. With storage permission granted, the start image
 * shows and the game activity starts after the delay. With the permission denied, a non-cancelable
 * dialog offers the app's settings page or Exit. Once the permission is granted and the screen is
 * restarted and resumed, the game starts. The second test edits the package info's requested
 * permissions to control the grant, and restores them before the resume.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void grantedPermissionShowsStartScreenThenEntersGame() {
        // Robolectric grants the permissions in the app's manifest, so this path needs no request
        // to be answered.
        LanuchActivity activity = Robolectric.buildActivity(LanuchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ImageView);
        assertNull(shadow.getNextStartedActivity());

        // Advancing 2500 ms covers the start-screen delay, after which the game activity starts
        // and the launch activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionShowsDialogWithSettingsAndExit() {
        // Robolectric's package manager grants the app's own manifest permissions: hold this one back.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] requested = info.requestedPermissions;
        // The original list is kept in requested so it can be put back later; with only INTERNET
        // listed, storage counts as not granted.
        info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
        ActivityController<LanuchActivity> launch = Robolectric.buildActivity(LanuchActivity.class).setup();
        LanuchActivity activity = launch.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // This hands the screen a denial for the request it made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Permission needed", shown.getTitle().toString());
        assertTrue(shown.getMessage().toString().contains("storage"));
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The dialog cannot be cancelled, so only its buttons close it.
        assertFalse(shown.isCancelable());

        // Cleared so that only what the positive button starts is seen below.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opens on this app's details, addressed by a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Granted in the settings page, then back: the game starts.
        info.requestedPermissions = requested;
        // Restoring the list makes the permission count as granted; the pause, stop, restart and
        // resume cycle then has the screen go on to the game.
        launch.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
