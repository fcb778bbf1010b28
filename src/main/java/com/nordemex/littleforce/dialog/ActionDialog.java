/*
 * Builds a reusable confirm-style popup from the dlg_action layout: a message, one action button
 * whose listener the caller attaches, and a close area that dismisses it. The constructor inflates
 * and wires everything at once, so callers create it, call setMessage, set actionButton's
 * listener, then show it. The message image and ad area start hidden, and loadAd may fill the ad
 * area afterwards, depending on the user profile.
 */
package com.nordemex.littleforce.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;

import net.nend.android.NendAdView;

public class ActionDialog extends Dialog {
	private Activity activity;
	private Context context;
	public LinearLayout closeLayout;
	/**
	 * Public so callers can attach their own listener; setup gives it only the font, so until a
	 * caller sets a listener, tapping it does nothing.
	 */
	public Button actionButton;
	private ImageView messageImage;
	private LinearLayout adLayout;

	/**
	 * Pass a width or height of 0 or less to keep the size defined in the layout XML.
	 */
	public ActionDialog(Activity activity, int width, int height) {
		super(activity, R.style.theme_dialog_4);
		this.activity = activity;
		this.context = activity.getApplicationContext();
		setup(width, height);
	}

	private void setup(int width, int height) {
		// Color 0 is fully transparent ARGB, so only the layout's own drawables show and the
		// theme's window frame does not.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Must come before setContentView; Android throws if a window feature is requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_action);
		
		RelativeLayout BaseLayout = (RelativeLayout) findViewById(R.id.root);
		// Both sizes must be positive: for example, 720 by 0 leaves the root at its XML size.
		if (width > 0 && height > 0) {
			// FrameLayout params because the dialog's content view is placed inside the window's
			// FrameLayout content container.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
			BaseLayout.setLayoutParams(lp);
		}

		messageImage = (ImageView) findViewById(R.id.img_msg);
		// Hidden here, and nothing in this class makes it visible again.
		messageImage.setVisibility(View.GONE);
		actionButton = (Button) findViewById(R.id.btn_action);
		actionButton.setTypeface(GameState.fontRegular);
		adLayout = (LinearLayout) findViewById(R.id.ll_ad);
		// Stays hidden unless loadAd runs while weightB is 0.
		adLayout.setVisibility(View.GONE);

		closeLayout = (LinearLayout) findViewById(R.id.ll_close_back);
		// Dismisses the dialog without playing the click sound.
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionDialog.this.dismiss();
			}
		});
	}

	/**
	 * Looks up txt_msg on each call and reapplies the font. It works before or after show, because
	 * the content view is set in the constructor.
	 */
	public void setMessage(String text) {
		TextView tv = (TextView) findViewById(R.id.txt_msg);
		tv.setTypeface(GameState.fontRegular);
		tv.setText(text);
	}

	/**
	 * Does nothing unless weightB is 0. Each call adds a new banner view to adLayout, so
	 * repeated calls stack banners.
	 */
	public void loadAd() {
		if (GameState.userProfile.weightB == 0) {
			adLayout.setVisibility(View.VISIBLE);
			// Japanese users get a nend banner, everyone else an AdMob banner
			if ("ja".equals(GameState.userProfile.language)) {
				// The banner is built from the numeric id and string key held in app resources. It
				// is added to the layout before loadAd is called.
				NendAdView nendAdView = new NendAdView(activity.getApplicationContext(),
						activity.getResources().getInteger(R.integer.nend_id),
						activity.getResources().getString(R.string.nend_key));
				adLayout.addView(nendAdView);
				nendAdView.loadAd();
			} else {
				AdView adView = new AdView(activity);
				// The AdMob SDK needs the unit id and size set before loadAd, or it throws
				// IllegalStateException.
				adView.setAdUnitId(activity.getResources().getString(R.string.admob_id_banner));
				adView.setAdSize(AdSize.BANNER);
				adLayout.addView(adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		}
	}
}
