package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view; the ad service is not rebuilt here. It shows a plain
 * placeholder banner of the requested size.
 */
public class AdView extends TextView {
	public AdView(Activity activity, AdSize size, String unitId) {
		super(activity);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(60, 60, 160));
		setWidth(size.m_width);
		setHeight(size.m_height);
	}

	/**
	 * This stub's loadAd does nothing, while the real AdView requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
