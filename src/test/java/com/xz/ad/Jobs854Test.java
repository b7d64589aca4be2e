/*
 * Plays the 854x480 view ADView854 with fixed screen points. Field cells are 64 pixels wide and
 * start at (40, 115), shifted by the map's scroll. war() saves level 1 and taps through the talk
 * and countdown into 4/3, and placeAnimal waits for bread and drags head 0 to column 1 of a row.
 * Save tests write with shared(true, 0) and read back either with shared(false, 0) or by scanning
 * the achievement pages for blue.
 */
package com.xz.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start, war, pause, farm, achievements and saves at 854x480 (ADView854). */
@RunWith(RobolectricTestRunner.class)
public class Jobs854Test {
	Host host;

	void tap(Rect r) {
		host.tap(r.centerX(), r.centerY());
	}

	/** A fresh install: Robolectric clears the prefs between tests, but not the view's isRms. */
	void start() {
		host = new Host(854);
		ADView854.isRms = false;
		ADView854.s_random = new java.util.Random(1); // the fights' rolls, fixed
	}

	void toMenu() {
		start();
		assertTrue(host.until(() -> ADView854.s_gameState == 1, 300));
		host.tap(20, 460); // left soft key: sound on
		host.tap(830, 460); // right soft key: skip the story
		assertTrue(host.until(() -> ADView854.s_gameState == 3, 300));
	}

	/** Continue with a level-1 save, through the talk and 3-2-1, into the war. */
	void war() {
		toMenu();
		ADView854.s_level = 1;
		ADView854.shared(true, 0);
		host.tap(54, 205);
		assertTrue(host.until(() -> ADView854.s_gameState == 4, 300));
		// Each centre tap advances the talk, state 5 and the countdown, for up to 200 taps until
		// the war.
		for (int i = 0; i < 200 && ADView854.s_inGame_state != 3; i++) {
			host.tap(427, 240);
		}
		assertEquals("4/3", host.state());
	}

	/** Waits for the farm's bread, then drags animal head 0 onto the field at (row, column 1). */
	Animal placeAnimal(int row) {
		assertTrue(host.until(() -> ADView854.getBreadNum() >= ADActivity.ANI_PRICE[0], 1000));
		int bread = ADView854.getBreadNum();
		int w = ADView854.anis_head[0].getWidth(), h = ADView854.anis_head[0].getHeight();
		// Head 0 sits at 854 - 5(w + ANIS_HEAD_OFFW) + w/2 in the bottom strip. The drag ends on
		// column 1 of the given row.
		host.drag(854 - 5 * (w + ADActivity.ANIS_HEAD_OFFW) + w / 2, 480 - h / 2, cellX(), cellY(row));
		assertEquals(bread - ADActivity.ANI_PRICE[0], ADView854.getBreadNum());
		// s_ani_stay[row][1] holds the vector index of the new animal.
		return (Animal) ADView854.s_vec_animal.elementAt(ADView854.s_ani_stay[row][1]);
	}

	int cellY(int row) {
		// Row r's centre is 115 + 64r + 32; row 0 gives 147 and row 2 gives 275.
		return 115 + 64 * row + 32;
	}

	int cellX() {
		// Column 1's centre is 40 + 64 + 32 = 136 before the scroll is added.
		return 40 + 64 + 32 + ADView854.s_map.m_viewx;
	}

	@Test
	public void startToMenu854() {
		start();
		host.frame();
		// One frame after start, the logo (state 0) is still showing.
		assertEquals(0, ADView854.s_gameState); // logo
		assertTrue(host.until(() -> ADView854.s_gameState == 1, 300));
		host.tap(20, 460);
		assertEquals(2, ADView854.s_gameState);
		assertEquals(0, ADView854.s_sound);
		host.tap(830, 460);
		assertTrue(host.until(() -> ADView854.s_gameState == 3, 300));
		host.tap(800, 248); // HELP
		assertEquals(7, ADView854.s_gameState);
	}

	@Test
	public void war854() {
		war();
		assertTrue(host.until(() -> !ADView854.s_vec_human.isEmpty(), 1000));
		int row = ((Human) ADView854.s_vec_human.elementAt(0)).m_grade - 1; // in the first lumberjack's row
		Animal ani = placeAnimal(row);
		assertEquals(0, ani.m_type);
		// Tapping the animal opens its shop, and buy gives it fruit.
		host.tap(cellX(), cellY(row));
		tap(ADView854.rect_buy);
		assertEquals(0, ani.m_fruit_type);
		boolean[] threw = new boolean[1];
		// The one-element array lets the lambda keep a true once a fruit was seen, because m_Fruit
		// may be empty again by the time the level ends in state 9 or above.
		host.until(() -> {
			threw[0] |= ani.m_Fruit != null;
			return ADView854.s_inGame_state >= 9;
		}, 9000);
		assertTrue("the animal threw fruit", threw[0]);
		assertTrue(host.state(), ADView854.s_inGame_state == 9 || ADView854.s_inGame_state == 10);
	}

	/** The pause menu left with the right soft key lets the waves go on. */
	@Test
	public void pauseLeftWithTheRightSoftKey854() {
		war();
		host.frames(20);
		int t = ADView854.s_allTimer[2];
		host.tap(20, 460); // left soft key: pause
		assertEquals("4/11", host.state());
		// The war timer reads 0 while paused.
		assertEquals(0, ADView854.s_allTimer[2]);
		((ADView854) host.view).keyPressed(7);
		host.frame();
		assertEquals("4/3", host.state());
		assertTrue(ADView854.s_allTimer[2] >= t);
	}

	@Test
	public void farm854() {
		toMenu();
		ADView854.s_money = 500;
		host.tap(54, 288);
		assertTrue(host.until(() -> ADView854.s_gameState == 5, 300));
		// The first tap on empty plot 2 selects it and a second opens the buy panel. The loop
		// allows three tries.
		for (int i = 0; i < 3 && ADView854.s_farmState != 1; i++) {
			host.tap(454, 175); // plot 2, empty; a second tap confirms
		}
		assertEquals(1, ADView854.s_farmState);
		tap(ADView854.rect_buy);
		// Plot 2's first slot holds the planted type, which sets the price paid and is saved under
		// "plant4".
		int type = ADView854.s_farm_fruit[2][0];
		assertNotEquals(-1, type);
		assertEquals(500 - ADActivity.PLANT_PRICE[type], ADView854.s_money);
		assertEquals(type, ADActivity.activity.getSharedPreferences("AD", 0).getInt("plant4", -1));
		// Tapping the planted plot opens panel 2, which asks to confirm removal.
		for (int i = 0; i < 3 && ADView854.s_farmState != 2; i++) {
			host.tap(454, 175);
		}
		assertEquals(2, ADView854.s_farmState);
		host.frame();
		// Searches for the yes text inside the panel, offset from the panel origin p_sx, p_sy.
		int[] yes = host.textRow(ADView854.p_sx + 10, ADView854.p_sy + 4, ADView854.p_sx + 140, ADView854.p_sy + 140, 1);
		for (int i = 0; i < 3 && ADView854.s_farmState != 0; i++) {
			host.tap(yes[0], yes[1]); // the drawn 是
		}
		// The plot is emptied to -1 both in memory and in the preferences.
		assertEquals(-1, ADView854.s_farm_fruit[2][0]);
		assertEquals(-1, ADActivity.activity.getSharedPreferences("AD", 0).getInt("plant4", 0));
	}

	/** Each achievement page, open when it shows "已开启" in blue. */
	boolean[] achievementPages() {
		// The menu row at (800, 82) opens achievements (state 6) within 5 frames, and 30 more
		// frames let the page draw.
		host.tap(800, 82);
		assertTrue(host.until(() -> ADView854.s_gameState == 6, 5));
		host.frames(30);
		boolean[] open = new boolean[10];
		int[] px = new int[854 * 480];
		for (int page = 0; page < 10; page++) {
			host.screen.getPixels(px, 0, 854, 0, 0, 854, 480);
			for (int p : px) {
				// 0xff0000ff is opaque pure blue, and any such pixel marks the page as open.
				open[page] |= p == 0xff0000ff;
			}
			host.tap(ADView854.rect_effortright.centerX(), ADView854.rect_effortright.centerY());
		}
		// The right soft key returns to the menu.
		host.tap(830, 460);
		assertEquals(3, ADView854.s_gameState);
		return open;
	}

	@Test
	public void effortCountsSurviveSaveAndTwoLoads() {
		toMenu();
		int[] counts = { 1, 123, 888 };
		for (int i = 0; i < 3; i++) {
			ADView854.s_allEffort.m_effort[i].m_count = counts[i];
		}
		ADView854.shared(true, 0);
		SharedPreferences sp = ADActivity.activity.getSharedPreferences("AD", 0);
		// For example, 888 is stored as 8 in effort4 and 88 in effort5, and 123 as 1 and 23.
		for (int i = 0; i < 3; i++) { // hundreds in slot 2k, the rest in 2k + 1
			assertEquals(counts[i] / 100, sp.getInt("effort" + 2 * i, -1));
			assertEquals(counts[i] % 100, sp.getInt("effort" + (2 * i + 1), -1));
		}
		// A second load must give the same counts, not add to them.
		for (int load = 0; load < 2; load++) {
			ADView854.shared(false, 0);
			for (int i = 0; i < 3; i++) {
				assertEquals(counts[i], ADView854.s_allEffort.m_effort[i].getCount());
			}
		}
	}

	@Test
	public void achievementPagesSameAfterRestartAndContinue() {
		toMenu();
		ADView854.s_allEffort.m_effort[0].m_count = 1; // open at 1
		ADView854.s_allEffort.m_effort[3].m_count = 888; // open at 888
		ADView854.s_allEffort.m_effort[9].m_count = 1; // closed until 30
		ADView854.s_level = 0;
		ADView854.shared(true, 0);
		boolean[] before = achievementPages();
		// Only pages 0 and 3 reach their thresholds.
		assertArrayEquals(new boolean[] { true, false, false, true, false, false, false, false, false, false },
				before);
		// toMenu builds a new Host, which is a restart that keeps the preferences within this
		// test.
		toMenu();
		host.tap(54, 205); // Continue loads the save again; at level 0 it shows the no-record notice
		host.tap(427, 240);
		assertArrayEquals(before, achievementPages());
	}

	@Test
	public void animalBoughtAfterPhysiqueUpgradeHasMoreHp() {
		war();
		Animal plain = placeAnimal(0);
		// The second animal's hp exceeds the first by SKILL_FUNC[4][0] shifted left 3, that is,
		// eight times that value.
		ADView854.s_skill.upLevel(4); // physique tech to level 0
		Animal upgraded = placeAnimal(1);
		assertEquals(plain.m_hp + (ADActivity.SKILL_FUNC[4][0] << 3), upgraded.m_hp);
	}
}
