package com.google.ads;

/**
 * Stand-in for the ad SDK's banner size; the ad service is not rebuilt here.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	final int m_width;
	final int m_height;

	AdSize(int width, int height) {
		m_width = width;
		m_height = height;
	}
}
