// Stand-in for the nend SDK's net.nend.android.NendAdView: a plain empty View that shows no ad
// and takes no room.
package net.nend.android;

import android.content.Context;
import android.view.View;

public class NendAdView extends View {

	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void loadAd() {
	}
}
