// Stand-in for the GCM client library's com.google.android.gcm.GCMRegistrar, with the GCM service's
// part played at once: register makes a registration id and sends it, as GCM's REGISTRATION
// intent, to the receivers that the app declares for GCM, which hand it to the app's
// GCMIntentService; the service keeps it, and getRegistrationId answers it from then on.
// checkManifest checks what the library checks.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";
	static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String PERMISSION_SEND = "com.google.android.c2dm.permission.SEND";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
		for (String action : new String[] {INTENT_REGISTRATION, INTENT_MESSAGE}) {
			if (gcmReceivers(context, new Intent(action)).length == 0) {
				throw new IllegalStateException("No receiver allowed to receive " + action);
			}
		}
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(INTENT_REGISTRATION);
		intent.putExtra("registration_id", "APA91b" + UUID.randomUUID().toString().replace("-", ""));
		for (BroadcastReceiver receiver : gcmReceivers(context, intent)) {
			receiver.onReceive(context, intent);
		}
	}

	/** The app's receivers for this GCM intent that only GCM may send to, as the platform finds them. */
	private static BroadcastReceiver[] gcmReceivers(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		List<BroadcastReceiver> found = new ArrayList<BroadcastReceiver>();
		for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			if (PERMISSION_SEND.equals(info.activityInfo.permission)) {
				try {
					found.add((BroadcastReceiver) context.getClassLoader().loadClass(info.activityInfo.name).newInstance());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return found.toArray(new BroadcastReceiver[0]);
	}
}
