package com.xz.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17 (save and load) and the rules of issue 9, at 854x480. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	Host host;

	/** A launch: the prefs stay within a test, but a new process starts with isRms unset. */
	void toMenu() {
		host = new Host(854);
		ADView854.isRms = false;
		assertTrue(host.until(() -> ADView854.s_gameState == 1, 300));
		host.tap(20, 460);
		host.tap(830, 460);
		assertTrue(host.until(() -> ADView854.s_gameState == 3, 300));
	}

	/** Each achievement page, open when it shows "已开启" in blue. */
	boolean[] achievementPages() {
		host.tap(800, 82);
		assertTrue(host.until(() -> ADView854.s_gameState == 6, 5));
		host.frames(30);
		boolean[] open = new boolean[10];
		int[] px = new int[854 * 480];
		for (int page = 0; page < 10; page++) {
			host.screen.getPixels(px, 0, 854, 0, 0, 854, 480);
			for (int p : px) {
				open[page] |= p == 0xff0000ff;
			}
			host.tap(ADView854.rect_effortright.centerX(), ADView854.rect_effortright.centerY());
		}
		host.tap(830, 460);
		assertEquals(3, ADView854.s_gameState);
		return open;
	}

	@Test
	public void issue9_effortCountsSurviveSaveAndTwoLoads() {
		toMenu();
		int[] counts = { 1, 123, 888 };
		for (int i = 0; i < 3; i++) {
			ADView854.s_allEffort.m_effort[i].m_count = counts[i];
		}
		ADView854.shared(true, 0);
		SharedPreferences sp = ADActivity.activity.getSharedPreferences("AD", 0);
		for (int i = 0; i < 3; i++) { // hundreds in slot 2k, the rest in 2k + 1
			assertEquals(counts[i] / 100, sp.getInt("effort" + 2 * i, -1));
			assertEquals(counts[i] % 100, sp.getInt("effort" + (2 * i + 1), -1));
		}
		for (int load = 0; load < 2; load++) {
			ADView854.shared(false, 0);
			for (int i = 0; i < 3; i++) {
				assertEquals(counts[i], ADView854.s_allEffort.m_effort[i].getCount());
			}
		}
	}

	@Test
	public void job11_17_achievementPagesSameAfterRestartAndContinue() {
		toMenu();
		ADView854.s_allEffort.m_effort[0].m_count = 1; // open at 1
		ADView854.s_allEffort.m_effort[3].m_count = 888; // open at 888
		ADView854.s_allEffort.m_effort[9].m_count = 1; // closed until 30
		ADView854.s_level = 0;
		ADView854.shared(true, 0);
		boolean[] before = achievementPages();
		assertArrayEquals(new boolean[] { true, false, false, true, false, false, false, false, false, false },
				before);
		toMenu();
		host.tap(54, 205); // Continue loads the save again; at level 0 it shows the no-record notice
		host.tap(427, 240);
		assertArrayEquals(before, achievementPages());
	}

	@Test
	public void issue9_animalBoughtAfterPhysiqueUpgradeHasMoreHp() {
		toMenu();
		ADView854.s_level = 1;
		ADView854.shared(true, 0);
		host.tap(54, 205);
		assertTrue(host.until(() -> ADView854.s_gameState == 4, 300));
		for (int i = 0; i < 200 && ADView854.s_inGame_state != 3; i++) {
			host.tap(427, 240);
		}
		Animal plain = buy(0);
		ADView854.s_skill.upLevel(4); // physique tech to level 0
		Animal upgraded = buy(1);
		assertEquals(plain.m_hp + (ADActivity.SKILL_FUNC[4][0] << 3), upgraded.m_hp);
	}

	/** Drags animal head 0 onto column 1 of the row once the farm has made the bread. */
	Animal buy(int row) {
		assertTrue(host.until(() -> ADView854.getBreadNum() >= ADActivity.ANI_PRICE[0], 1000));
		int w = ADView854.anis_head[0].getWidth(), h = ADView854.anis_head[0].getHeight();
		host.drag(854 - 5 * (w + ADActivity.ANIS_HEAD_OFFW) + w / 2, 480 - h / 2,
				136 + ADView854.s_map.m_viewx, 147 + 64 * row);
		return (Animal) ADView854.s_vec_animal.elementAt(ADView854.s_ani_stay[row][1]);
	}
}
