package com.xz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-4, 7 and 10 at 854x480 (ADView854), and issue 8 item 2 at 854. */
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
		host.drag(854 - 5 * (w + ADActivity.ANIS_HEAD_OFFW) + w / 2, 480 - h / 2, cellX(), cellY(row));
		assertEquals(bread - ADActivity.ANI_PRICE[0], ADView854.getBreadNum());
		return (Animal) ADView854.s_vec_animal.elementAt(ADView854.s_ani_stay[row][1]);
	}

	int cellY(int row) {
		return 115 + 64 * row + 32;
	}

	int cellX() {
		return 40 + 64 + 32 + ADView854.s_map.m_viewx;
	}

	@Test
	public void jobs01to04_startToMenu854() {
		start();
		host.frame();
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
	public void job07_war854() {
		war();
		assertTrue(host.until(() -> !ADView854.s_vec_human.isEmpty(), 1000));
		int row = ((Human) ADView854.s_vec_human.elementAt(0)).m_grade - 1; // in the first lumberjack's row
		Animal ani = placeAnimal(row);
		assertEquals(0, ani.m_type);
		host.tap(cellX(), cellY(row));
		tap(ADView854.rect_buy);
		assertEquals(0, ani.m_fruit_type);
		boolean[] threw = new boolean[1];
		host.until(() -> {
			threw[0] |= ani.m_Fruit != null;
			return ADView854.s_inGame_state >= 9;
		}, 9000);
		assertTrue("the animal threw fruit", threw[0]);
		assertTrue(host.state(), ADView854.s_inGame_state == 9 || ADView854.s_inGame_state == 10);
	}

	@Test
	public void job10_farm854() {
		toMenu();
		ADView854.s_money = 500;
		host.tap(54, 288);
		assertTrue(host.until(() -> ADView854.s_gameState == 5, 300));
		for (int i = 0; i < 3 && ADView854.s_farmState != 1; i++) {
			host.tap(454, 175); // plot 2, empty; a second tap confirms
		}
		assertEquals(1, ADView854.s_farmState);
		tap(ADView854.rect_buy);
		int type = ADView854.s_farm_fruit[2][0];
		assertNotEquals(-1, type);
		assertEquals(500 - ADActivity.PLANT_PRICE[type], ADView854.s_money);
		assertEquals(type, ADActivity.activity.getSharedPreferences("AD", 0).getInt("plant4", -1));
		for (int i = 0; i < 3 && ADView854.s_farmState != 2; i++) {
			host.tap(454, 175);
		}
		assertEquals(2, ADView854.s_farmState);
		for (int i = 0; i < 3 && ADView854.s_farmState != 0; i++) {
			host.tap(ADView854.p_sx + 70, ADView854.p_sy + 57); // "yes, remove"
		}
		assertEquals(-1, ADView854.s_farm_fruit[2][0]);
		assertEquals(-1, ADActivity.activity.getSharedPreferences("AD", 0).getInt("plant4", 0));
	}
}
