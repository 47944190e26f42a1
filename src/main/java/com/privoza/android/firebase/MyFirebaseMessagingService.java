/*
 * Turns incoming push messages into in-app broadcasts, and builds a tappable system notification.
 * When a message carries a data payload, onMessageReceived copies three values into instance
 * fields. If the main activity reports a context, it rebroadcasts them to the app's package.
 * Otherwise it only logs the notification body. sendNotification reads the same fields, so it
 * holds whatever the most recent data message left there.
 */
package com.privoza.android.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.privoza.android.DCGMainActivity;
import com.privoza.android.dcg_utils.DCGLog;
import com.privoza.android.dcg_utils.DCGMasterUtils;
import com.privoza.android.lib.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These hold the most recent data payload's values. A key missing from the payload leaves its
     * field null, because Map.get returns null.
     */
    String playerUserId, playerDisplayName, inviteePlayerPicked;

    @Override
    public void onMessageReceived (RemoteMessage remoteMessage)
    {
        DCGLog.d("DCFirebase","From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            DCGLog.d("DCFirebase", "Message data payload: " + remoteMessage.getData());
            playerUserId       = remoteMessage.getData().get("user_id");
            playerDisplayName  = remoteMessage.getData().get("player_display_name");
            inviteePlayerPicked= remoteMessage.getData().get("invitee_player_picked"); // could be null
            // A non-null context from the main activity is taken to mean the app is running, and
            // that same context sends the broadcast.
            if (DCGMainActivity.getContext() != null) // if app is running
            {
                Intent intent = new Intent();
                // Only a receiver in the named package that listens for this exact action string
                // gets the broadcast, because setPackage limits delivery to that package.
                intent.setAction ("DCG_Notification_Broadcast");
                intent.setPackage("com.privoza.card_room");
                intent.putExtra  ("player_display_name", playerDisplayName);
                intent.putExtra  ("user_id",              playerUserId);
                // A null value is still put as an extra, so a receiver must handle a missing
                // invite choice.
                intent.putExtra  ("invitee_player_picked", inviteePlayerPicked);

                DCGMainActivity.getContext().sendBroadcast(intent);
            }
            else
            {
                // App not running: only log the notification body
                DCGLog.d("DCFirebase", "Message Notification Body: " + (remoteMessage.getNotification() != null ?  remoteMessage.getNotification().getBody() : "Play Cards with Friend"));
            }

        }
    }

    @Override
    public void onNewToken (String token)
    {
        // The new token is only logged here and is not stored or sent anywhere in this method.
        DCGLog.d("Refreshed token: " + token);
    }

    private void sendNotification(String messageBody)
    {
        // Open the main activity with the invite data when the notification is tapped
        Intent intent = new Intent(this, DCGMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK only takes effect together with NEW_TASK, so any existing task is cleared and
        // the main activity starts fresh at its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("user_id", playerUserId);
        intent.putExtra("player_display_name", playerDisplayName);
        intent.putExtra("invitee_player_picked", inviteePlayerPicked);

        // FLAG_ONE_SHOT lets the tap fire once; request code 0 is reused for every notification
        // built here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26 (Oreo), and the channel-id Builder
        // constructor needs them, so older devices take the else branch.
        if (DCGMasterUtils.isEqualOrGreaterThanApi(Build.VERSION_CODES.O))
        {
            String channelId = "Friend Invites";
            CharSequence channelName = "Friend Invites";
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

            mChannel.setLightColor (Color.GREEN);                                                           // Blink Phone LED -> green in color.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);                        // Hide sensitive content on the lock screen.
            mChannel.setShowBadge(false);

            if (notificationManager != null)
            {
                // Creating a channel whose id already exists does not add a second one, so this
                // can run before every notification.
                notificationManager.createNotificationChannel(mChannel);                                     // Need to create our channel before sending the notification to the notification manager.
                Notification.Builder notificationBuilder = new Notification.Builder(this, channelId)
                        .setContentTitle("Card Room 3D")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                notificationBuilder.setSmallIcon(R.mipmap.icon_android_n);

                // The fixed id 0 makes each new notification replace the previous one instead of
                // stacking beside it.
                notificationManager.notify (0 /* ID of notification */, notificationBuilder.build());

                DCGLog.d("DCFirebase","Message Notification Oreo+");

            }

        } else
        {
            DCGLog.d("DCFirebase","Message Notification Nougat-");
            // Before Oreo there is no channel, so importance, light color and lock-screen
            // visibility set above do not apply here.
            Notification.Builder notificationBuilder = new Notification.Builder(this)
                    .setContentTitle("Card Room 3D")
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }

    }

}
