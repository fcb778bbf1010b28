// Stand-in for the GCM client library's com.google.android.gcm.GCMBaseIntentService: an
// IntentService that hands GCM intents to the callbacks the app overrides; a registration id that
// arrives is kept for GCMRegistrar.getRegistrationId, as the library keeps it.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	/**
	 * The platform's part of starting the service for one intent, done at once: a new instance of
	 * the named service, on the application's context, handles the intent before this returns.
	 */
	static void runIntentInService(Context context, Intent intent, String className) {
		GCMBaseIntentService service;
		try {
			service = (GCMBaseIntentService) context.getClassLoader().loadClass(className).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		service.attachBaseContext(context.getApplicationContext());
		service.onHandleIntent(new Intent(intent).setClassName(context, className));
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		if (GCMRegistrar.INTENT_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent);
		} else if (GCMRegistrar.INTENT_REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			if (intent.getStringExtra("error") != null) {
				onError(context, intent.getStringExtra("error"));
			} else if (intent.getStringExtra("unregistered") != null) {
				keepRegistrationId(context, "");
				onUnregistered(context, intent.getStringExtra("unregistered"));
			} else if (registrationId != null) {
				keepRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			}
		}
	}

	private static void keepRegistrationId(Context context, String registrationId) {
		context.getSharedPreferences(GCMRegistrar.PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(GCMRegistrar.PROPERTY_REG_ID, registrationId).commit();
	}
}
