/*
 * Shows a local notification built from string extras of the starting intent, which name the
 * target package, an id, the app name and the message. Nothing is shown while that package owns
 * the top running task. The parsed id serves as notification id, channel id and PendingIntent
 * request code, so reusing an id replaces the earlier notification and its tap intent. When both
 * repeating and interval extras are present, it also schedules a broadcast that many seconds
 * ahead, carrying the same extras so the next delivery can show the message again and schedule
 * onward.
 */
package org.cocos2dx.lib;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.List;

public class Cocos2dxNotifyService extends Service {

    public Cocos2dxNotifyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){

        NotificationManager notifmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // A null intent, or one without extras, does nothing beyond the default return.
        Bundle b = intent != null ? intent.getExtras() : null;
        if(b!=null) {

            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Only the single most recent task is checked. When it belongs to the named package
            // the app is on screen and no notification is posted.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo.size() > 0) {
                if (taskInfo.get(0).topActivity.getPackageName().equals(b.getCharSequence("package_name"))) {
                    Log.e("testerr:", "app is running!");
                    // Returning here also skips rescheduling, so a repeating series ends at a
                    // delivery that finds the app in front.
                    return super.onStartCommand(intent, flags, startId);
                }
            }
            // The id must be a decimal integer string; for example "7" gives notification id 7,
            // channel "7" and request code 7.
            int mID = Integer.parseInt(b.getCharSequence("id").toString());
            PackageManager packageManager = getPackageManager();
            String packagename = b.getCharSequence("package_name").toString();
            ApplicationInfo app = null;
            try {
                app = packageManager.getApplicationInfo(b.getCharSequence("package_name").toString(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String appname = b.getCharSequence("app_name").toString();
            NotificationCompat.Builder builder;
            String msg = b.getCharSequence("msg").toString();
            Intent newintent = packageManager.getLaunchIntentForPackage(packagename);
            // The launch intent brings an existing instance of the app's activity forward instead
            // of stacking a new one.
            newintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_CANCEL_CURRENT discards an older tap intent with the same request code, so the
            // notification opens with this intent.
            PendingIntent contentIntent = PendingIntent.getActivity(this, mID, newintent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // On Android O and later, each id gets its own high-importance channel named after
                // the app.
                NotificationChannel channel = new NotificationChannel(Integer.toString(mID), appname, NotificationManager.IMPORTANCE_HIGH);
                notifmanager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(this, Integer.toString(mID));
            } else {
                builder = new NotificationCompat.Builder(this, Integer.toString(mID));
            }

            // The small icon is looked up by the resource name ic_notify in the mipmap type under
            // the target package's name.
            builder.setSmallIcon(getResources().getIdentifier("ic_notify", "mipmap", app.packageName));


            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), app.icon));
            builder.setTicker(msg);
            builder.setContentTitle(appname);
            builder.setContentText(msg);
            builder.setContentIntent(contentIntent);
            builder.setNumber(1);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            Notification notification;
            // From Jelly Bean on, build() replaces the older getNotification().
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Public visibility lets the whole message show on the lock screen; "msg" is the
                // message category.
                notification.visibility = Notification.VISIBILITY_PUBLIC;
                notification.category = "msg";
            }
            notifmanager.notify(mID, notification);

            // Rescheduling needs both keys. A non-numeric interval or any other failure here is
            // only logged, after the notification has already been shown.
            if (b.containsKey("repeating")&&b.containsKey("interval")) {
                try {
                    int iInt = Integer.parseInt(b.getCharSequence("interval").toString());
                    // The package name serves as the broadcast action, and setPackage limits
                    // delivery to that package.
                    Intent notifyIntent = new Intent(packagename);
                    notifyIntent.putExtra("msg", msg);
                    notifyIntent.putExtra("id", String.valueOf(mID));
                    notifyIntent.putExtra("app_name", appname);
                    notifyIntent.putExtra("package_name", packagename);
                    notifyIntent.setPackage(packagename);
                    notifyIntent.putExtra("repeating", "true");
                    notifyIntent.putExtra("interval", String.valueOf(iInt));
                    PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(this, mID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    // Example: an interval of "3600" puts the alarm one hour from now. RTC does
                    // not wake a sleeping device, so delivery can wait until it wakes.
                    c.add(Calendar.SECOND, iInt);
                    alarmManager.set(AlarmManager.RTC, c.getTimeInMillis(), notifyPendingIntent);
                } catch (Exception e) {
                    Log.e("NOTIFY", "repeated failed");
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
