/*
 * Plays ADView800 at 800x480 through a Host. The static import lets its statics and Rect fields be
 * read unqualified. Taps aim at the centres of the game's own rectangles rather than at fixed
 * points. toWar writes a level save and alternates taps and frames until the war runs. cell,
 * holdHeadOver and dropHead turn a field column and row into screen points for placing animals.
 * Tests then check shop, bread, farm, achievement and save state.
 */
package com.xz.ad;

import static com.xz.ad.ADView800.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs at 800x480 (ADView800), driven by taps, and the shop and save rules at this width. */
@RunWith(RobolectricTestRunner.class)
public class Jobs800Test {
	Host host;

	void tap(Rect r) {
		host.tap(r.centerX(), r.centerY());
	}

	void start() {
		isRms = false; // a fresh install: the statics of an earlier test are not a save
		host = new Host(800);
		s_random = new java.util.Random(1); // the fights' rolls, fixed
		assertNotNull(host.activity.game_view800);
		// until returns whether the condition was met within the frame cap, so the wait itself is
		// asserted.
		assertTrue(host.until(() -> s_gameState == 1, 300));
	}

	void toMenu() {
		start();
		// The left soft key turns sound on, and the right one skips the story.
		tap(ADActivity.SOFT_LEFT_RECT);
		tap(ADActivity.SOFT_RIGHT_RECT);
		assertTrue(host.until(() -> s_gameState == 3, 300));
	}

	void toWar(int level) {
		toMenu();
		s_level = level;
		// Cleared because the static may still hold an earlier test's open shop.
		s_shop = false;
		shared(true, 0);
		tap(rect_menus[1]);
		assertTrue(host.until(() -> s_gameState == 4, 300));
		// Taps only in the talk states 0 and 5 and just runs frames otherwise, for up to 400
		// rounds until the war (3).
		for (int i = 0; i < 400 && s_inGame_state != 3; i++) {
			if (s_inGame_state == 0 || s_inGame_state == 5) {
				host.tap(400, 240);
			} else {
				host.frame();
			}
		}
		assertEquals("4/3", host.state());
	}

	int[] cell(int col, int row) {
		int b = ADActivity.MAP_BIGSIZE;
		// Cell centres start at x 40, step MAP_BIGSIZE per cell and add half a cell; x also
		// follows the view scroll. For example, column 1 is at 40 + b + b/2 + m_viewx.
		return new int[] { 40 + col * b + b / 2 + s_map.m_viewx, ADActivity.MAP_START_Y + row * b + b / 2 };
	}

	/** Puts a finger on an animal head and moves it over a field cell; gives the bread then. */
	int holdHeadOver(int head, int col, int row) {
		int w = anis_head[0].getWidth(), h = anis_head[0].getHeight();
		// Heads are laid out leftwards from the screen's right edge, and head k's left edge is
		// SCREEN_WIDTH - (5 - k)(w + ANIS_HEAD_OFFW). Head 0 is the leftmost of five, and w/2
		// centres the touch.
		int x = ADActivity.SCREEN_WIDTH - (5 - head) * (w + ADActivity.ANIS_HEAD_OFFW) + w / 2;
		host.touch(MotionEvent.ACTION_DOWN, x, ADActivity.SCREEN_HEIGHT - h / 2);
		host.frame();
		int[] c = cell(col, row);
		host.touch(MotionEvent.ACTION_MOVE, c[0], c[1]);
		host.frame();
		// Bread is read while the finger is still down, before a drop can spend it.
		return getBreadNum();
	}

	int dropHead(int head, int col, int row) {
		int bread = holdHeadOver(head, col, row);
		int[] c = cell(col, row);
		// Releasing over the same cell drops the head. The bread returned is the amount held
		// before the drop.
		host.touch(MotionEvent.ACTION_UP, c[0], c[1]);
		return bread;
	}

	@Test
	public void startToMenu800() {
		start();
		tap(ADActivity.SOFT_LEFT_RECT);
		assertEquals(2, s_gameState);
		assertEquals(0, s_sound);
		tap(ADActivity.SOFT_RIGHT_RECT);
		assertTrue(host.until(() -> s_gameState == 3, 300));
		tap(rect_menus[7]);
		// The menu rectangle at index 7 leads to state 8.
		assertEquals(8, s_gameState);
	}

	@Test
	public void war800() {
		toWar(1);
		assertTrue(host.until(() -> !s_vec_human.isEmpty() && getBreadNum() >= ADActivity.ANI_PRICE[0], 1000));
		// A lumberjack's m_grade minus one is its row, so the animal goes into its path at column
		// 4.
		int row = ((Human) s_vec_human.firstElement()).m_grade - 1;
		int bread = dropHead(0, 4, row);
		assertEquals(bread - ADActivity.ANI_PRICE[0], getBreadNum());
		assertNotEquals(-1, s_ani_stay[row][4]);
		Animal ani = (Animal) s_vec_animal.elementAt(s_ani_stay[row][4]);
		host.frame();
		int[] c = cell(4, row);
		// Tapping the placed animal opens its shop (state 1), and buying gives it fruit type 0.
		// Within 2000 frames a fruit is out, and within 6000 the level ends in state 9 or 10.
		host.tap(c[0], c[1]);
		assertTrue(s_shop);
		assertEquals(1, s_shop_state);
		tap(rect_buy);
		assertFalse(s_shop);
		assertEquals(0, ani.m_fruit_type);
		assertTrue(host.until(() -> ani.m_Fruit != null, 2000));
		assertTrue(host.until(() -> s_inGame_state == 9 || s_inGame_state == 10, 6000));
	}

	/** In the tutorial the keypad's confirm places the held animal for its price, once. */
	@Test
	public void confirmKeyPlacesTheHeldAnimalForItsPrice800() {
		toMenu();
		s_shop = false;
		tap(rect_menus[0]);
		assertTrue(host.until(() -> s_gameState == 4, 300));
		// Advances the tutorial by tapping rect_teach in the war, the centre in talk states and
		// frames otherwise, up to 400 rounds.
		for (int i = 0; i < 400 && s_teachStep < 7; i++) {
			if (s_inGame_state == 3) {
				tap(rect_teach);
			} else if (s_inGame_state == 0 || s_inGame_state == 5) {
				host.tap(400, 240);
			} else {
				host.frame();
			}
		}
		assertEquals(7, s_teachStep);
		int bread = holdHeadOver(0, 1, 1);
		((ADView800) host.view).keyPressed(5);
		host.frame();
		assertNotEquals(-1, s_ani_stay[1][1]);
		assertEquals(bread - ADActivity.ANI_PRICE[0], getBreadNum());
	}

	@Test
	public void farm800() {
		toMenu();
		s_money = 100;
		tap(rect_menus[2]);
		assertTrue(host.until(() -> s_gameState == 5, 300));
		int plants = s_vec_plant.size();
		// Aims at the third hand slot. The first tap selects it and the second opens the buy panel
		// (farmState 1).
		int x = ADActivity.FARM_HAND_X - 43 + 2 * (ADActivity.FARM_HAND_OFF_X + 10) + 20;
		int y = ADActivity.FARM_HAND_Y - 23 + 20;
		host.tap(x, y);
		host.tap(x, y);
		assertEquals(2, s_farmhand);
		assertEquals(1, s_farmState);
		// The price is read before buying, from the plant at s_shop_point.
		int price = ADActivity.PLANT_PRICE[s_shop_point];
		tap(rect_buy);
		assertEquals(100 - price, s_money);
		assertEquals(plants + 1, s_vec_plant.size());
		// The new plant records hand slot 2 in m_num.
		assertEquals(2, ((Plant) s_vec_plant.lastElement()).m_num);
	}

	@Test
	public void achievements() {
		toMenu();
		// Achievement 1 sits exactly at its threshold and achievement 2 one short, so page 1 must
		// show open and page 2 closed.
		s_allEffort.m_effort[1].m_count = ADActivity.EFFORT_FUNC_NUM[1];
		s_allEffort.m_effort[2].m_count = ADActivity.EFFORT_FUNC_NUM[2] - 1;
		tap(rect_menus[4]);
		assertEquals(6, s_gameState);
		// Waits for the open animation so the pages are fully drawn before any pixel is read.
		assertTrue(host.until(() -> getTime(0, ADActivity.UI_SCREEN_OPEN_TIME), 100));
		boolean[] shownOpen = new boolean[10];
		for (int i = 0; i < 10; i++) {
			assertEquals(i, s_menu_select);
			shownOpen[i] = showsBlue();
			// Right arrows go through pages 0 to 9 and wrap to 0; the left arrow from 0 goes to 9.
			tap(rect_effortright);
		}
		assertEquals(0, s_menu_select);
		tap(rect_effortleft);
		assertEquals(9, s_menu_select);
		for (int i = 0; i < 10; i++) {
			assertEquals(s_allEffort.getEffortOpen(i), shownOpen[i]);
		}
		assertTrue(shownOpen[1]);
		assertFalse(shownOpen[2]);
	}

	/** The open page writes its "opened" line in blue. */
	boolean showsBlue() {
		// Scans the whole 800x480 screen for a single pure-blue pixel.
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 800; x++) {
				if (host.pixel(x, y) == Color.BLUE) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void dropWithTooLittleBreadShowsNoticePlacesNothing800() {
		toWar(1);
		int bread = dropHead(0, 1, 1);
		// At the start of the war the bread is below a panda's price.
		assertTrue(bread < ADActivity.ANI_PRICE[0]);
		// The drop opens the shop's notice (state 3), places nothing and leaves the bread as it
		// was.
		assertTrue(s_shop);
		assertEquals(3, s_shop_state);
		assertEquals(-1, s_ani_stay[1][1]);
		assertEquals(bread, getBreadNum());
	}

	// A touch never sets key 5 while a head is dragged; the keypad's confirm reaches Map.updateHand.
	@Test
	public void confirmOnTheFieldTogglesTheWarShop800() {
		toWar(1);
		int bread = holdHeadOver(0, 1, 1);
		// Hovering a head over the field opens the war shop, and confirm closes it again without
		// placing.
		assertTrue(s_shop);
		((ADView800) host.view).keyPressed(5);
		host.frame();
		assertFalse(s_shop);
		assertEquals(0, s_shop_state);
		assertEquals(-1, s_ani_stay[1][1]);
		assertEquals(bread, getBreadNum());
	}

	@Test
	public void money500SurvivesSaveAndRestart800() {
		start();
		s_money = 500;
		shared(true, 0);
		// The static is zeroed so only a reload from the preferences can bring 500 back when the
		// new Host starts.
		s_money = 0;
		host = new Host(800);
		assertTrue(host.until(() -> s_gameState == 1, 300));
		assertEquals(500, s_money);
	}
}
