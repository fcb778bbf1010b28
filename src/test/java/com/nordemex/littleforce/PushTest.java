package com.nordemex.littleforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.nordemex.littleforce.activity.MainActivity;
import com.nordemex.littleforce.util.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Push messages: registration with the new user, and a message's notification, shown by the title. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void firstStartRegistersForPushAndSendsTheIdWithTheNewUser() throws Exception {
		Activity stage = TestSupport.newPlayer();
		String registrationId = GCMRegistrar.getRegistrationId(stage);
		assertTrue(registrationId.length() > 0);
		assertEquals(registrationId, GameState.pushRegistrationId);
		assertEquals(registrationId, StandInServer.pushId(GameState.userProfile.token));
	}

	@Test
	public void pushMessageIsNotifiedAndItsTapOpensTheTitleWithIt() throws Exception {
		TestSupport.reset();
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New stages!");
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting may not finish within startCommand, so the main looper is polled until exactly
		// one notification exists.
		TestSupport.waitUntil(() -> shadowOf(manager).size() == 1);
		// The notification id is the app name's string resource id.
		Notification notification = shadowOf(manager).getNotification(R.string.app_name);
		// The custom content view is inflated into a throwaway parent so its message text can be
		// read.
		TextView text = (TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.txt_msg);
		assertEquals("New stages!", text.getText().toString());

		// Sending the content intent stands in for the user's tap.
		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("New stages!", opened.getStringExtra("GCM_MESSAGE"));
		MainActivity title = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
		// The toast is checked only after start-up enables the start button.
		TestSupport.waitUntil(() -> title.startButton.isEnabled());
		assertTrue(ShadowToast.showedToast("New stages!"));
	}
}
