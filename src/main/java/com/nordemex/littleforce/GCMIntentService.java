/*
 * Receives push messages through the GCM base service and turns each one into a status-bar
 * notification with a custom layout that shows the message text and its arrival time. On
 * registration the device's registration ID is stored in the shared GameState for other code to
 * read. The error and unregistration callbacks run no code.
 */
package com.nordemex.littleforce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.nordemex.littleforce.activity.MainActivity;
import com.nordemex.littleforce.util.GameState;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * GCMサービス
 * @see GCMBaseIntentService
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * コンストラクタ
	 */
	public GCMIntentService() {
		// The sender ID passed to the base class decides which sender this service registers with
		// for messages.
		super( "YOUR_GCM_SENDER_ID" );
	}
	@Override
	public void onRegistered(final Context context, String registrationId) {
		GameState.pushRegistrationId = registrationId;
	}
	@Override
	protected void onError(final Context context, String errorId) {
	}
	@Override
	public void onUnregistered(final Context context, String registrationId) {
	}
	@Override
	protected void onMessage(Context context, Intent intent) {

		String msg = intent.getStringExtra("message");

		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, msg, System.currentTimeMillis());

		RemoteViews notifyView = new RemoteViews(getPackageName(), R.layout.ntf_message);
		notifyView.setTextViewText(R.id.txt_msg, msg);

		// Pattern "kk" counts hours of the day from 1 to 24, so a message arriving just after
		// midnight shows "24:05" rather than "00:05".
		SimpleDateFormat push_time = new SimpleDateFormat("kk:mm");
		Date timeset = new Date(System.currentTimeMillis());
		notifyView.setTextViewText(R.id.txt_time, push_time.format(timeset));

		notification.contentView = notifyView;
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.putExtra("GCM_MESSAGE", msg);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any pending intent already issued and
		// replaces its extras, so a tap opens MainActivity with the newest message.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;

		// Because the notification ID is fixed, a new message replaces the one still shown instead
		// of adding another.
		notificationManager.notify(R.string.app_name, notification);
	}
}
