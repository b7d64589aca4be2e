package com.xz.ad;

import android.app.Activity;

/**
 * Stand-in for the SMS billing service, which is not rebuilt here. It answers unpaid: UpdateSend
 * leaves sendok false, so nothing is granted. Only a test may set sendok itself.
 */
public class Sendmessage {
	public boolean sendok = false;

	public Sendmessage(Activity activity) {
	}

	public static void commonConstruct(String code, String number) {
	}

	public void UpdateSend() {
	}

	public void reset() {
		sendok = false;
	}
}
