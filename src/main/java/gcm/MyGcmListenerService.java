/*
 * Handles incoming push messages. It downloads a thumbnail for the message's video_id and posts a
 * notification with a custom layout. showNotification picks the tap target from the payload. Video
 * type "1" opens MainVideoView with the video extras. Otherwise, a non-blank package field opens
 * that package's store page, and anything else opens MainActivity. All three branches build the
 * same notification with sound and auto-cancel; they differ only in the intent. The thumbnail
 * download blocks inside onMessageReceived before the notification is posted.
 */
package gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import prirerel.videostatus.dpstatus.MainActivity;
import prirerel.videostatus.dpstatus.MainVideoView;
import prirerel.videostatus.dpstatus.R;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void showNotification(String message, String Title,Bitmap thumbnail,String Video,String VideoId,String Vid_type,String Pack) {
        // Seconds since the epoch, reduced modulo Integer.MAX_VALUE so the value fits in an int.
        // It is used as both the notification id and the request code. Two messages in the same
        // second get the same id, so the later notification replaces the earlier one.
        int id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        // Vid_type must be non-null here, and so must Pack in the else branch, because equals is
        // called on each of them.
        if (Vid_type.equals("1")) {
            Intent intent = new Intent(this, MainVideoView.class);
            // If MainVideoView is already in the task, CLEAR_TOP closes the activities above it
            // instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("videoid", VideoId);
            // This is the payload's capitalised "Title" field. The lower-case "title" field only
            // heads the notification.
            intent.putExtra("Title", Video);
            intent.putExtra("check", true);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once. The notification id as request
            // code gives each notification its own PendingIntent; one that replaces another takes its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            RemoteViews content=new RemoteViews(getPackageName(), R.layout.bignotification);
            // thumbnail is null when its download failed.
            content.setImageViewBitmap(R.id.image_pic,thumbnail);
            content.setTextViewText(R.id.title,Title);
            content.setTextViewText(R.id.text,message);

            // The device's default notification sound, played once when the notification is
            // posted.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.logo)
                    .setContent(content)
                    .setContentTitle(Title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Posting with an existing id updates that notification in place instead of adding
            // another.
            notificationManager.notify(id, notificationBuilder.build());
        }
        else {

            // Only "" and a single space count as no package. Any other value is appended
            // unencoded to the store URL; for example, com.example.app gives
            // details?id=com.example.app.
            if (!Pack.equals("") && !Pack.equals(" ")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Pack));
                PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                RemoteViews content = new RemoteViews(getPackageName(), R.layout.bignotification);
                content.setImageViewBitmap(R.id.image_pic, thumbnail);
                content.setTextViewText(R.id.title, Title);
                content.setTextViewText(R.id.text, message);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo)
                        .setContent(content)
                        .setContentTitle(Title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(id, notificationBuilder.build());
            } else {
                // Fallback when there is no video and no package.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // MainActivity receives update as the string "0".
                intent.putExtra("update", "0");
                // The flags match the other branches, so this notification also carries its own
                // PendingIntent keyed by id.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                RemoteViews content = new RemoteViews(getPackageName(), R.layout.bignotification);
                content.setImageViewBitmap(R.id.image_pic, thumbnail);
                content.setTextViewText(R.id.title, Title);
                content.setTextViewText(R.id.text, message);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo)
                        .setContent(content)
                        .setContentTitle(Title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(id, notificationBuilder.build());
            }
        }
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Keys are case-sensitive: "title" and "Title" are separate fields. The video type is read
        // from "video" and the package from "packege".
        String message = data.getString("message");
        String Title = data.getString("title");
        String Video= data.getString("Title");
        data.getString("image");
        String VideoId = data.getString("video_id");
        String videoType = data.getString("video");
        String pack = data.getString("packege");

        // Stays null if the download throws, and also when decodeStream cannot decode the returned
        // data.
        Bitmap bitmap=null;

        // Blocking fetch of the medium-size YouTube thumbnail for VideoId; try-with-resources
        // closes the stream on every path.
        try (InputStream in = new URL("https://img.youtube.com/vi/"+VideoId+"/mqdefault.jpg"  ).openConnection().getInputStream()) {
            bitmap= BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            System.out.println(e);
        }

        Log.d("MyGcmListenerService", "From: " + from);
        Log.d("MyGcmListenerService", "Message: " + message);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }

       // Every message reaches here, whatever its sender.
       showNotification(message,Title,bitmap,Video,VideoId,videoType,pack);
    }
}
