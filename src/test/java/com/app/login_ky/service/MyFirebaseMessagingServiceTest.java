/*
 * Checks that the manifest routes the Firebase MESSAGING_EVENT action to
 * MyFirebaseMessagingService. The service gets a new token, then the same intent as a start
 * command, and must print the intent's extras to standard output and stop itself. System.out is
 * swapped for a buffer only around startCommand and restored in finally, so a failure there still
 * leaves output working.
 */
package com.app.login_ky.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messagingEventReachesTheServiceWithANewTokenAndAMessage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("gift", "gem_60");
        // resolveService matches against the manifest's intent filters; setPackage limits the
        // match to this app.
        ResolveInfo handler = app.getPackageManager().resolveService(message, 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), handler.serviceInfo.name);

        ServiceController<MyFirebaseMessagingService> push =
                Robolectric.buildService(MyFirebaseMessagingService.class, message).create();
        push.get().onNewToken("fcm-token-2");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            push.startCommand(0, 1);
        } finally {
            System.setOut(out);
        }
        // The printed extras must include the gift extra in key=value form.
        assertTrue(printed.toString().contains("gift=gem_60"));
        assertTrue(shadowOf(push.get()).isStoppedBySelf());
    }
}
