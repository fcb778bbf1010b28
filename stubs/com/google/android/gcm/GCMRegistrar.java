// Stand-in for the GCM client library's com.google.android.gcm.GCMRegistrar: the device counts as
// supported, there is never a registration id (""), and register does nothing.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	public static void register(Context context, String... senderIds) {
	}
}
