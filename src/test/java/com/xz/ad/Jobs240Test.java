/*
 * Every test starts a fresh activity at 240 through start(), then reaches the menu or a war
 * through helpers that tap the 240 layout's fixed soft-key and menu areas. Each test then plays
 * one job: the logo and sound question, menu entries, a war with the shop, tech upgrades, the
 * farm, or saving. Taps go through Host, so each one also runs frames, and the checks read
 * ADView240's statics directly.
 */
package com.xz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's jobs at 240x320 (ADView240), played through taps. */
@RunWith(RobolectricTestRunner.class)
public class Jobs240Test {
	Host host;

	/** A new process: the statics a restart would clear, then ADActivity at 240. */
	void start() {
		// These statics outlive a test, so they are cleared before Host builds the activity.
		ADView240.isRms = false;
		ADView240.s_level = ADView240.s_money = ADView240.s_tech_num = ADView240.s_shop_point = 0;
		ADView240.lastindex = -1;
		ADView240.spx_logo = null;
		host = new Host(240);
		// Seeded after the view exists, replacing its generator, so the fights and rolls repeat
		// from run to run.
		ADView240.s_random = new Random(7);
	}

	void untilState(int state, int max) {
		host.until(() -> ADView240.s_gameState == state, max);
		// The assertion turns a timed-out wait into a failure that shows the state reached.
		assertEquals(state, ADView240.s_gameState);
	}

	void toMenu() {
		start();
		untilState(1, 200);
		// Lower-left answers the sound question with sound off, and lower-right then leaves the
		// intro.
		host.tap(10, 310);
		untilState(2, 100);
		host.tap(230, 310);
		untilState(3, 100);
	}

	/** Menu arrows and select at the foot of the 240 menu (rect_menuleft/right/select). */
	void menuRight() {
		host.tap(180, 290);
	}

	void menuSelect() {
		host.tap(120, 290);
	}

	@Test
	public void startShowsLogoThenSoundQuestion() {
		start();
		assertTrue(host.view instanceof ADView240);
		assertNull(host.activity.game_view);
		assertEquals(30, ADView240.s_gameState);
		// Five frames take state 30 to 0, the white logo screen with something drawn in its
		// middle.
		host.frames(5);
		assertEquals(0, ADView240.s_gameState);
		assertEquals(Color.WHITE, host.pixel(5, 5));
		assertNotEquals(Color.WHITE, host.pixel(120, 160));
		untilState(1, 200);
	}

	@Test
	public void firstRunSoundQuestionSetsSoundThenIntro() {
		start();
		untilState(1, 200);
		// Lower-right turns sound on and goes to the intro, state 2; lower-left turns it off and
		// passes through state 23 first.
		host.tap(230, 310);
		assertEquals(1, ADView240.s_sound);
		untilState(2, 30);
		start();
		untilState(1, 200);
		host.tap(10, 310);
		assertEquals(0, ADView240.s_sound);
		assertEquals(23, ADView240.s_gameState);
		untilState(2, 30);
	}

	@Test
	public void mainMenuEntriesOpenScreensAndExitDialog() {
		toMenu();
		menuRight();
		menuRight();
		assertEquals(3, ADView240.s_menu_select); // entry 2 is skipped at 240
		menuRight();
		// The third step right shows as menu sprite action 4; select then opens state 6, and
		// lower-right closes it back to the menu.
		assertEquals(4, ADView240.spx_menu.getAction());
		menuSelect();
		assertEquals(6, ADView240.s_gameState);
		host.frames(30);
		host.tap(230, 310);
		assertEquals(3, ADView240.s_gameState);
		host.tap(60, 290);
		assertEquals(8, ADView240.s_menu_select);
		menuSelect();
		// The exit entry goes through the view's handler to the activity's exit dialog, which the
		// looper drain in each frame has already shown.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		assertTrue(shadowOf(d).getMessage().toString().contains("退出"));
	}

	/** Continue from the menu with a save at level 1, into the war. */
	void war() {
		toMenu();
		ADView240.s_level = 1;
		ADView240.shared(true, 0);
		menuRight();
		menuSelect();
		untilState(4, 40);
		host.frames(30);
		host.tap(10, 310); // past the enemy's picture
		host.tap(10, 310); // past the talk
		host.until(() -> ADView240.s_inGame_state == 3, 400);
	}

	@Test
	public void warAnimalThrowsFruitAtLumberjacksUntilTheEnd() {
		war();
		// Bread grows over time, so the test waits until there is enough to buy an animal.
		host.until(() -> ADView240.getBreadNum() >= 25, 600); // the farm's bread plant
		int bread = ADView240.getBreadNum();
		host.tap(150, 160);
		host.tap(150, 160); // the same cell twice opens the shop
		assertTrue(ADView240.s_shop);
		// Select places a new animal at index 3, after the three already on the field, and its
		// price comes out of the bread.
		host.tap(100, 290);
		assertEquals(4, ADView240.s_vec_animal.size());
		assertEquals(bread - ADActivity.ANI_PRICE[0], ADView240.getBreadNum());
		Animal panda = (Animal) ADView240.s_vec_animal.elementAt(3);
		host.tap(150, 160);
		host.tap(150, 160);
		host.tap(100, 290);
		assertEquals(0, panda.m_fruit_type);
		boolean[] thrown = { false, false };
		HashMap<Human, Integer> hp = new HashMap<>();
		host.until(() -> {
			thrown[0] |= panda.m_Fruit != null;
			for (Object o : ADView240.s_vec_human) {
				Human man = (Human) o;
				// Each man's hp is recorded when he is first seen, so any later drop marks a hit,
				// even for men spawned during the wait.
				thrown[1] |= man.m_hp < hp.computeIfAbsent(man, m -> m.m_hp);
			}
			return ADView240.s_inGame_state >= 9;
		}, 4000);
		assertTrue(thrown[0] && thrown[1]);
		// Either end is accepted, since the test only checks that fruit was thrown and landed.
		assertTrue(ADView240.s_inGame_state == 9 || ADView240.s_inGame_state == 10);
	}

	/** A dead animal is rebuilt for its price; short of bread the notice opens instead. */
	@Test
	public void rebuildingADeadAnimalCostsItsPrice() {
		war();
		// getBreadNum reports s_copy_fruit[4], so setting it sets the bread the shop sees.
		ADView240.s_copy_fruit[4] = ADActivity.ANI_PRICE[0];
		host.tap(150, 160);
		host.tap(150, 160);
		host.tap(100, 290);
		Animal panda = (Animal) ADView240.s_vec_animal.lastElement();
		panda.m_dead = true;
		ADView240.s_copy_fruit[4] = ADActivity.ANI_PRICE[0] - 5;
		host.tap(150, 160);
		host.tap(150, 160);
		// A dead animal's cell opens shop state 2, the rebuild offer; at 5 bread short, select
		// shows the notice and takes nothing.
		assertEquals(2, ADView240.s_shop_state);
		host.tap(100, 290);
		assertEquals(3, ADView240.s_shop_state); // the no-bread notice
		assertTrue(panda.m_dead);
		assertEquals(ADActivity.ANI_PRICE[0] - 5, ADView240.getBreadNum());
		host.tap(ADView240.rect_shop_nomoney.centerX(), ADView240.rect_shop_nomoney.centerY());
		assertFalse(ADView240.s_shop);
		ADView240.s_copy_fruit[4] = ADActivity.ANI_PRICE[0] + 5;
		host.tap(150, 160);
		host.tap(150, 160);
		host.tap(100, 290);
		assertFalse(panda.m_dead);
		assertEquals(5, ADView240.getBreadNum());
	}

	/** The drawn 否 of "是否升级?" declines and the drawn 是 upgrades the tech. */
	@Test
	public void techUpgradedByTappingTheDrawnYes() {
		war();
		// Jumps straight to the win screen, then taps until the game leaves the war for the tech
		// screen, state 9, with the one point the level gave.
		ADView240.setInGameState(9); // the win screen, skipping the fight
		for (int i = 0; i < 100 && ADView240.s_gameState == 4; i++) {
			host.tap(10, 310);
		}
		untilState(9, 100);
		assertEquals(1, ADView240.s_tech_num);
		host.tap(10, 310);
		assertEquals(1, ADView240.s_techState);
		int[] no = host.textRow(140, 165, 235, 238, 2); // rows: the question, 是, 否
		// Each choice takes two taps at the centre of its drawn row.
		host.tap(no[0], no[1]);
		host.tap(no[0], no[1]);
		assertEquals(0, ADView240.s_techState);
		// -1 marks an unlearned tech, so declining leaves it as it was; yes raises it to 0 and
		// spends the point.
		assertEquals(-1, ADView240.s_skill.getTechLevel(0));
		host.tap(10, 310);
		int[] yes = host.textRow(140, 165, 235, 238, 1);
		host.tap(yes[0], yes[1]);
		host.tap(yes[0], yes[1]);
		assertEquals(0, ADView240.s_techState);
		assertEquals(0, ADView240.s_skill.getTechLevel(0));
		assertEquals(0, ADView240.s_tech_num);
	}

	/** A lower plot (11, in the band of rect_effortright) is chosen and bought by taps. */
	@Test
	public void farmBuysAndRemovesAPlantInALowerPlot() {
		toMenu();
		ADView240.s_money = 100;
		menuRight();
		menuRight();
		menuSelect();
		untilState(5, 40);
		int plants = ADView240.s_vec_plant.size();
		// The second tap on the same plot, 11, opens buying (state 1), and the tap at (130, 265)
		// buys plant 0 for its price.
		host.tap(170, 240);
		host.tap(170, 240);
		assertEquals(11, ADView240.s_farmhand);
		assertEquals(1, ADView240.s_farmState);
		host.tap(130, 265);
		assertEquals(100 - ADActivity.PLANT_PRICE[0], ADView240.s_money);
		assertEquals(plants + 1, ADView240.s_vec_plant.size());
		assertEquals(11, ((Plant) ADView240.s_vec_plant.lastElement()).m_num);
		// Tapping the planted plot twice asks about removing it (state 2); the extra frame draws
		// that question so that textRow can find the drawn 是.
		host.tap(170, 240);
		host.tap(170, 240);
		assertEquals(2, ADView240.s_farmState);
		host.frame();
		int[] yes = host.textRow(ADView240.p_sx + 5, ADView240.p_sy + 5, 235, ADView240.p_sy + 60, 1);
		host.tap(yes[0], yes[1]); // the drawn 是, twice
		host.tap(yes[0], yes[1]);
		assertEquals(plants, ADView240.s_vec_plant.size());
		assertEquals(-1, ADView240.s_farm_fruit[11][0]);
	}

	/** Money above a byte survives, with level, tech points, skills, achievements, farm. */
	@Test
	public void progressSurvivesSaveAndRestart() {
		toMenu();
		ADView240.s_money = 500;
		ADView240.s_level = 7;
		ADView240.s_tech_num = 200; // past a byte
		// Two upgrades from -1 leave level 1, while tech 1, never upgraded, must still read -1
		// after the reload.
		ADView240.s_skill.upLevel(2);
		ADView240.s_skill.upLevel(2);
		ADView240.s_allEffort.m_effort[3].m_count = 1234;
		ADView240.s_farm_fruit[8][0] = 2;
		ADView240.s_farm_fruit[8][1] = 8;
		ADView240.shared(true, 0);
		// Calling start() again clears money, level and tech points and builds a new activity, so
		// the values asserted below are read back from the save.
		start();
		untilState(1, 200);
		assertEquals(500, ADView240.s_money);
		assertEquals(7, ADView240.s_level);
		assertEquals(200, ADView240.s_tech_num);
		assertEquals(1, ADView240.s_skill.getTechLevel(2));
		assertEquals(-1, ADView240.s_skill.getTechLevel(1));
		assertEquals(1234, ADView240.s_allEffort.m_effort[3].m_count);
		assertEquals(2, ADView240.s_farm_fruit[8][0]);
		assertEquals(4, ADView240.s_farm_fruit[0][0]);
	}
}
