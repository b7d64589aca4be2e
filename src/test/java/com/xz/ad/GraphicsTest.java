/*
 * Each test draws on a fresh 20x20 ARGB bitmap, which starts fully transparent, and reads single
 * pixels to check anchoring, clip replacement, translation and the text baseline.
 */
package com.xz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Graphics' J2ME rules, read off the pixels of a small bitmap. */
@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
	static final int RED = 0xffff0000, BLUE = 0xff0000ff, CLEAR = 0;
	Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
	Graphics g = new Graphics(new Canvas(screen));

	/** A strip of two 4x4 cells: red, then blue. */
	static Bitmap strip() {
		Bitmap b = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		b.eraseColor(RED);
		for (int x = 4; x < 8; x++)
			for (int y = 0; y < 4; y++)
				b.setPixel(x, y, BLUE);
		return b;
	}

	@Test
	public void aCellDrawnThroughSetClipShowsOnlyThatCellAndTheNextClipReplacesIt() {
		// The strip is drawn at x 6, so its red half would cover 6 to 9 and its blue half 10 to
		// 13. Only the second clip's square shows, and the first clip leaves no trace.
		g.setClip(0, 0, 2, 2);
		g.setClip(10, 10, 4, 4);
		g.drawImage(strip(), 10 - 4, 10, 20);
		assertEquals(BLUE, screen.getPixel(10, 10));
		assertEquals(BLUE, screen.getPixel(13, 13));
		assertEquals(CLEAR, screen.getPixel(9, 10));
		assertEquals(CLEAR, screen.getPixel(14, 10));
	}

	@Test
	public void anchorsPlaceTheImageAroundThePoint() {
		Bitmap img = strip(); // 8 x 4
		// Each case gives the anchor and the expected top-left x and y, and the pixel diagonally
		// before that corner must stay clear; anchor 40 (BOTTOM|RIGHT) puts the 8x4 strip at (2,
		// 6).
		int[][] cases = { { 3, 6, 8 }, { 6, 10, 8 }, { 17, 6, 10 }, { 33, 6, 6 }, { 36, 10, 6 },
				{ 24, 2, 10 }, { 40, 2, 6 }, { 0, 10, 10 } };
		for (int[] c : cases) {
			screen.eraseColor(CLEAR);
			g.drawImage(img, 10, 10, c[0]);
			assertEquals("anchor " + c[0], RED, screen.getPixel(c[1], c[2]));
			assertEquals("anchor " + c[0], CLEAR, screen.getPixel(c[1] - 1, c[2] - 1));
		}
	}

	@Test
	public void translateShiftsDrawingAndClip() {
		g.translate(5, 0);
		g.setClip(0, 0, 2, 2);
		g.setColor(RED);
		g.fillRect(0, 0, 20, 20);
		// With the clip shifted to x 5 and 6, pixel 7 stays clear even though the rectangle spans
		// the whole bitmap.
		assertEquals(RED, screen.getPixel(5, 0));
		assertEquals(CLEAR, screen.getPixel(4, 0));
		assertEquals(CLEAR, screen.getPixel(7, 0));
	}

	@Test
	public void textAnchoredTopLeftHasItsBaselineAtY() {
		Bitmap page = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Graphics pg = new Graphics(new Canvas(page));
		pg.setColor(RED);
		pg.drawString("H", 10, 30, 20);
		// H has no descender, so ink on row 25 and none from row 32 down shows it sits on baseline
		// 30.
		boolean above = false;
		for (int x = 0; x < 60; x++) {
			above |= page.getPixel(x, 25) == RED;
			for (int y = 32; y < 60; y++)
				assertEquals(CLEAR, page.getPixel(x, y));
		}
		assertTrue(above);
	}
}
