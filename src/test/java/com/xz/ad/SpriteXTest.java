/*
 * Robolectric tests that load SpriteX sprite files with their matching drawables and check them.
 * They check frame stepping, that drawing leaves an animation's state alone, and that each screen
 * width's files have the expected action counts and frame rectangles inside the bitmap. Before
 * every test, ADActivity.activity is given a freshly built activity.
 */
package com.xz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SpriteXTest {
	@Before
	public void activity() {
		ADActivity.activity = Robolectric.buildActivity(ADActivity.class).get();
	}

	static SpriteX load(int width, String name) throws Exception {
		// The drawable field is found by reflection on its name; "321" is looked up as "ji321"
		// because a Java field name cannot start with a digit.
		int id = R.drawable.class.getField(name.equals("321") ? "ji321" : name).getInt(null);
		// For example, width 480 and "logo" give "/assets/a480/logo.sprite".
		return new SpriteX("/assets/a" + width + "/" + name + ".sprite", id);
	}

	@Test
	public void nextFrame2StopsOnTheLastFrame() throws Exception {
		SpriteX s = load(480, "logo");
		int n = s.getSequenceLength(0);
		// With n frames in sequence 0, the first n-1 calls return false, the n-th returns true on
		// the last frame, and later calls stay there. For example, n = 4 gives false, false,
		// false, then true, true with m_frame 3.
		for (int i = 1; i < n; i++) {
			assertFalse(s.nextFrame2());
		}
		assertTrue(s.nextFrame2());
		assertTrue(s.nextFrame2());
		assertEquals(n - 1, s.m_frame);
		s.nextFrame();
		assertEquals(0, s.m_frame);
	}

	@Test
	public void paint3LeavesTheStateAlone() throws Exception {
		SpriteX s = load(480, "ani_0");
		s.setAction(1);
		s.nextFrame();
		s.nextFrame();
		Bitmap b = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		// This draws action 0, frame 2 at (100, 100). The asserts then require that action 1,
		// frame 2 stay current and that some pixel lands just above the anchor.
		s.paint3(new Graphics(new Canvas(b)), 100, 100, 0, 2);
		assertEquals(1, s.getAction());
		assertEquals(2, s.m_frame);
		assertNotEquals(0, b.getPixel(100, 90));
		s.setAction(0);
		assertEquals(0, s.m_frame);
	}

	/** Every file a view opens: the actions its callers use, frames inside the bitmap as decoded. */
	static void width(int w) throws Exception {
		// Each entry is "name:expected action count"; mainmenu is only checked at width 240.
		String list = "logo:1 ui:5 rect:3 hand:1 effort:10 skill:10 tongji:8 cai:1 spe:5 321:1 dear:2 win:2"
				+ " farm:1 mouse:1 ani_4:3 ani_5:3" + (w == 240 ? " mainmenu:9" : "");
		for (int i = 0; i < 5; i++) {
			list += " fruit_" + i + ":2" + (i < 3 ? " map_element_" + i + ":1" : "")
					+ (i < 4 ? " man_" + i + ":9 ani_" + i + ":3 fru_action_" + i + ":2" : "");
		}
		for (String e : list.split(" ")) {
			String name = e.split(":")[0];
			SpriteX s = load(w, name);
			assertEquals(name, Integer.parseInt(e.split(":")[1]), s.m_actions.length);
			for (int[] f : s.m_frames) {
				// Indices 0 to 3 of a frame row are read as x, y, width and height within m_img.
				assertTrue(name, f[0] + f[2] <= s.m_img.getWidth() && f[1] + f[3] <= s.m_img.getHeight());
			}
			int i = name.charAt(name.length() - 1) - '0';
			if (name.startsWith("ani_")) {
				assertTrue(name, s.getSequenceLength(2) >= 2);
				// ani_4 and ani_5 skip this check, so ANI_SHOOT_FRAME is only indexed with 0 to 3.
				assertTrue(name, i > 3 || s.getSequenceLength(1) > ADActivity.ANI_SHOOT_FRAME[i] + 1);
			} else if (name.startsWith("man_")) {
				assertTrue(name, s.getSequenceLength(1) > 18 && s.getSequenceLength(4) > 18);
			} else if (name.startsWith("fru")) {
				// "fru" matches both fruit_ and fru_action_ names; fruit files are checked on
				// action 0 and fru_action files on action 1.
				assertTrue(name, s.getSequenceLength(name.startsWith("fruit") ? 0 : 1) >= 2);
			}
		}
	}

	/**
	 * Width in pixels is dp times the density scale: 320 dp at ldpi (0.75) gives 240, and 400 dp
	 * at xhdpi (2) gives 800.
	 */
	@Test
	@Config(qualifiers = "w320dp-h427dp-port-ldpi")
	public void width240() throws Exception {
		width(240);
	}

	@Test
	@Config(qualifiers = "w480dp-h320dp-land-mdpi")
	public void width480() throws Exception {
		width(480);
	}

	@Test
	@Config(qualifiers = "w400dp-h240dp-land-xhdpi")
	public void width800() throws Exception {
		width(800);
	}

	@Test
	@Config(qualifiers = "w427dp-h240dp-land-xhdpi")
	public void width854() throws Exception {
		width(854);
	}
}
