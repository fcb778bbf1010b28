// Stand-in for the GCM client library's com.google.android.gcm.GCMBroadcastReceiver: hands each GCM
// intent to the app's GCMIntentService (the library's default name: the package + ".GCMIntentService").
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		GCMBaseIntentService.runIntentInService(context, intent, context.getPackageName() + ".GCMIntentService");
	}
}
