/*
 * Each test builds one Host for a screen width. The constructor picks resources so that ADActivity
 * creates the matching view, and every later call drives that view by hand. frame() is the only
 * clock: taps, drags and waits all advance the game by calling it. After each frame the main
 * looper is drained, so messages the view posted to the activity's handler run at once.
 */
package com.xz.ad;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stands in for the device around ADActivity under Robolectric: a screen of the chosen size, the
 * surface the view's run loop draws on (the same Canvas every frame), the player's taps and the
 * Back key. Robolectric's SurfaceView hands out no canvas, so frame() does what run() does with
 * one: draw, then count the timers up unless paused.
 */
public class Host {
	final int width;
	final ADActivity activity;
	final SurfaceView view;
	final Bitmap screen;
	final Canvas canvas;

	public Host(int width) {
		this.width = width;
		// Each width gets a size, orientation and density of its own, so the activity built next
		// sees that screen.
		RuntimeEnvironment.setQualifiers(width == 240 ? "w320dp-h427dp-port-ldpi"
				: width == 480 ? "w480dp-h320dp-land-mdpi"
				: width == 800 ? "w400dp-h240dp-land-xhdpi" : "w427dp-h240dp-land-xhdpi");
		// MediaPlayer.create gives null until the host says what the media is.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(ADActivity.class).setup().get();
		view = width == 240 ? activity.game_view240 : width == 480 ? activity.game_view
				: width == 800 ? activity.game_view800 : activity.game_view854;
		// A new surface: the view wraps its first canvas (the views load only now, after
		// ADActivity has set the screen's sizes).
		if (width == 240) ADView240.g = null;
		else if (width == 480) ADView.g = null;
		else if (width == 800) ADView800.g = null;
		else ADView854.g = null;
		// The height is 320 for the 240 and 480 layouts and 480 for 800 and 854.
		screen = Bitmap.createBitmap(width, width == 240 ? 320 : width == 480 ? 320 : 480,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
	}

	public void frame() {
		// lockCanvas hands out the canvas unclipped; unlockCanvasAndPost restores it.
		int surface = canvas.save();
		if (width == 240) {
			((ADView240) view).onDraw(canvas);
			if (!ADView240.isPause) ADView240.countUp();
		} else if (width == 480) {
			((ADView) view).onDraw(canvas);
			if (!ADView.isPause) ADView.countUp();
		} else if (width == 800) {
			((ADView800) view).onDraw(canvas);
			if (!ADView800.isPause) ADView800.countUp();
		} else {
			((ADView854) view).onDraw(canvas);
			if (!ADView854.isPause) ADView854.countUp();
		}
		// Restoring to the count taken before drawing undoes any clip or save the view's Graphics
		// left behind.
		canvas.restoreToCount(surface);
		// Runs the messages the frame posted, such as dialog requests, before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs frames until done holds, at most max of them; tells whether it holds. */
	public boolean until(java.util.function.BooleanSupplier done, int max) {
		// done is tested before each frame, so nothing runs if it already holds, and a false
		// result means max frames have passed.
		for (int i = 0; i < max && !done.getAsBoolean(); i++) {
			frame();
		}
		return done.getAsBoolean();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** A finger down for one frame, then up. */
	public void tap(int x, int y) {
		// Each half of the tap gets a frame, so the view handles the press and the release in
		// separate updates.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** A finger put down, moved in four steps a frame apart, and lifted. */
	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 4; i++) {
			// The steps use integer division, so from x 0 to 10 the moves land at 2, 5, 7 and 10.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void png(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The view's game state and in-game state, e.g. "4/3". */
	public String state() {
		return width == 240 ? ADView240.s_gameState + "/" + ADView240.s_inGame_state
				: width == 480 ? ADView.s_gameState + "/" + ADView.s_inGame_state
				: width == 800 ? ADView800.s_gameState + "/" + ADView800.s_inGame_state
				: ADView854.s_gameState + "/" + ADView854.s_inGame_state;
	}

	public int pixel(int x, int y) {
		return screen.getPixel(x, y);
	}

	/**
	 * The centre of the n-th (from 0) row of drawn text inside the box from (x0, y0) to (x1, y1):
	 * bands of rows with dark pixels, parted by three or more blank rows.
	 */
	public int[] textRow(int x0, int y0, int x1, int y1, int n) {
		int band = -1, top = 0, last = -9, left = x1, right = x0;
		for (int y = y0; y <= y1; y++) {
			int l = x1, r = x0;
			for (int x = x0; x <= x1; x++) {
				int c = screen.getPixel(x, y);
				// A pixel is dark when R+G+B is below 200, so white or light backgrounds count as
				// blank.
				if ((c >> 16 & 0xff) + (c >> 8 & 0xff) + (c & 0xff) < 200) {
					l = Math.min(l, x);
					r = Math.max(r, x);
				}
			}
			if (l > r) {
				continue;
			}
			// A new band needs a gap of more than three: after a dark row at 10, a dark row at 14
			// (blank 11 to 13) starts a new band and one at 13 does not. last starts at -9, so the
			// first dark row always opens band 0.
			if (y - last > 3) {
				if (band == n) {
					// Reaching band n+1 ends the search, which leaves last on band n's lowest dark
					// row.
					break;
				}
				if (++band == n) {
					top = y;
				}
			}
			if (band == n) {
				left = Math.min(left, l);
				right = Math.max(right, r);
			}
			last = y;
		}
		if (band == n) {
			// The centre of the band's box: its widest dark extent across, and its first to last
			// dark row down.
			return new int[] { (left + right) / 2, (top + last) / 2 };
		}
		throw new AssertionError("no text row " + n);
	}
}
