/*
 * Posts a notification that opens a given activity and shows its text both as content and in the
 * expanded big-text style, with a PLAY action for wearables. One instance is created eagerly and
 * returned by getInstance. initializeSB stores a context, while createNotification uses the
 * context passed to it.
 */
package us.soldatix.stepbot.UI.Notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import us.soldatix.stepbot.lib.R;

public class SBNotifications {

    public static final SBNotifications sbNotify = new SBNotifications();
    private Context sb_context;

    public static SBNotifications getInstance(){
        return sbNotify;
    }

    public void initializeSB(Context con){
        sb_context = con;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void createNotification(Context con, Class<?> activity, String notiText){

        Intent sb_intent = new Intent(con, activity);
        // The octal literal 01 equals 1, and the ID is fixed, so each new notification replaces
        // the one already shown.
        int notificationId = 01;

        // Uses request code 0 and flags 0; both the content tap and the wearable action fire this
        // one intent.
        PendingIntent pIntent = PendingIntent.getActivity(con, 0, sb_intent, 0);

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(notiText);

        // Create the action
        NotificationCompat.Action action =
                new NotificationCompat.Action.Builder(R.drawable.ic_launcher,
                        "PLAY", pIntent)
                        .build();

        Notification noti = new NotificationCompat.Builder(con)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("STEPBOT")
                .setContentText(notiText)
                .setSmallIcon(R.drawable.ic_launcher)
                .setStyle(bigStyle)
                .setContentIntent(pIntent)
                .extend(new NotificationCompat.WearableExtender().addAction(action))
                .build();


        // Get an instance of the NotificationManager service
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(con);

        // Issue the notification with the notification manager.
        notificationManager.notify(notificationId, noti);

    }
}
