/*
 * Receives Firebase Cloud Messaging callbacks. Each new registration token is passed to
 * sendRegistrationToServer, and the data payload of each incoming message is printed to standard
 * output after the superclass handles it.
 */
package com.app.login_ky.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        System.out.println("token : $######"+remoteMessage.getData().toString());
    }

    private void sendRegistrationToServer(String token) {
    }
}
