/*
 * Drives the 480x320 game view through a Robolectric Host using taps, drags, key presses and
 * frames, and checks ADView's static state after each step. The helpers build on one another.
 * toIntro makes a fresh Host, toMenu skips the story, continueToWar writes a level save and taps
 * through the talk and countdown, and toTeachStep7 and toTech reach deeper screens. ADView keeps
 * its state in statics shared by every test, so toIntro resets isRms, the random seed and the
 * splash counters before the intro runs. Every test starts with a helper that builds a new Host.
 * States are compared as "game/inGame" strings from host.state().
 */
package com.xz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Intro, new game, continue, war, pause, tech and the paid-shop return at 480x320 (ADView), driven by taps. */
@RunWith(RobolectricTestRunner.class)
public class Jobs480Test {
	/**
	 * Replaced by every toIntro call, and all helpers act on the latest one.
	 */
	Host host;

	/**
	 * Checks cond before each tap, so a condition that is already false taps nothing. The max cap
	 * keeps a screen that never changes from looping forever, and the caller asserts the outcome
	 * afterwards.
	 */
	void tapWhile(BooleanSupplier cond, int x, int y, int max) {
		for (int i = 0; i < max && cond.getAsBoolean(); i++) {
			host.tap(x, y);
		}
	}

	void toIntro() {
		ADView.isRms = false; // a fresh install: no save yet
		host = new Host(480);
		ADView.s_random = new Random(1); // the fights' hit rolls, fixed
		// Resetting both counters makes the story start from its first step, even if an earlier
		// test left them advanced.
		ADView.s_splash_step = ADView.s_splash_count = 0;
		// State 1 waits for the sound choice. The left soft-key tap turns sound on and moves to
		// state 2, the story.
		host.until(() -> ADView.s_gameState == 1, 300);
		host.tap(20, 300); // sound on
		assertEquals(2, ADView.s_gameState);
	}

	void toMenu() {
		toIntro();
		// The right soft key skips the story, and up to 300 frames let the menu (state 3) come up.
		host.tap(460, 300);
		host.until(() -> ADView.s_gameState == 3, 300);
		assertEquals(3, ADView.s_gameState);
	}

	/** Continue from the menu with a save at level (>= 1): enemy talk, 3-2-1, war. */
	void continueToWar(int level) {
		ADView.s_level = level;
		// Writes the level so Continue finds a save. At level 0, Continue shows the no-record
		// notice instead, as continueGame checks.
		ADView.shared(true, 0);
		host.tap(35, 105);
		host.until(() -> ADView.s_gameState == 4, 100);
		assertEquals("4/0", host.state());
		// In-game state 0 is the enemy talk, and each centre tap advances it until state 5. One
		// more tap starts the countdown (state 2), which runs by itself into the war (state 3).
		tapWhile(() -> ADView.s_inGame_state == 0, 240, 160, 200);
		assertEquals("4/5", host.state());
		host.tap(240, 160);
		assertEquals("4/2", host.state());
		host.until(() -> ADView.s_inGame_state == 3, 300);
		assertEquals("4/3", host.state());
		// A positive timer in slot 2 shows the war clock has started.
		assertTrue(ADView.s_allTimer[2] > 0);
	}

	/** A key of the keypad pressed for one frame. */
	void key(int k) {
		((ADView) host.view).keyPressed(k);
		// One frame lets the game loop handle the key before the caller asserts.
		host.frame();
	}

	int prefs(String key) {
		// The default of -9 lets a test tell a missing key from a stored 0.
		return ADActivity.activity.getSharedPreferences("AD", Context.MODE_PRIVATE).getInt(key, -9);
	}

	@Test
	public void introStory() {
		toIntro();
		host.frames(100);
		assertEquals(2, ADView.s_gameState);
		// With no tap for 100 frames, the story is still on screen and has moved past its first
		// step.
		assertTrue(ADView.s_splash_step > 0);
		host.until(() -> ADView.s_gameState != 2, 700); // plays to its end
		host.until(() -> ADView.s_gameState == 3, 100);
		assertEquals(3, ADView.s_gameState);

		// A second fresh start, this time skipping the story.
		toIntro();
		host.frames(20);
		host.tap(460, 300); // skip
		host.until(() -> ADView.s_gameState == 3, 100);
		assertEquals(3, ADView.s_gameState);
		// After a skip the splash counter stays below 100, which shows the story did not play to
		// its end.
		assertTrue(ADView.s_splash_count < 100);
	}

	/** A new game, through the tutorial to step 7, where an animal is placed. */
	void toTeachStep7() {
		toMenu();
		// The New Game row starts at level 0, which runs the tutorial.
		host.tap(35, 45);
		host.until(() -> ADView.s_gameState == 4, 100);
		tapWhile(() -> ADView.s_inGame_state == 0, 240, 160, 200);
		host.tap(240, 160);
		host.until(() -> ADView.s_inGame_state == 3, 300);
		assertEquals(0, ADView.s_level);
		// Each tap moves the tutorial exactly one step. The assert after every tap catches a skip
		// or a stall on the way to step 7.
		for (int step = 1; step <= 7; step++) {
			host.tap(200, 200);
			assertEquals(step, ADView.s_teachStep);
		}
	}

	/** The keypad's confirm places the held animal for its price, once. */
	@Test
	public void confirmKeyPlacesTheHeldAnimalForItsPrice() {
		toTeachStep7();
		// ACTION_DOWN on the first head picks up the panda. The move has no ACTION_UP after it, so
		// only the keypad's confirm (key 5) can place it.
		host.touch(MotionEvent.ACTION_DOWN, 239, 296); // the panda head
		host.frame();
		host.touch(MotionEvent.ACTION_MOVE, 200, 150);
		host.frame();
		key(5);
		// The field then holds four animals. Tutorial bread in s_copy_fruit[4] is 30, so one panda
		// leaves 30 - ANI_PRICE[0].
		assertEquals(4, ADView.s_vec_animal.size());
		assertEquals(30 - ADActivity.ANI_PRICE[0], ADView.s_copy_fruit[4]);
	}

	@Test
	public void newGameTutorial() {
		toTeachStep7();
		// The drag includes the release. Placing the panda also advances the tutorial to step 8.
		host.drag(239, 296, 200, 150); // panda head onto the field
		assertEquals(4, ADView.s_vec_animal.size());
		assertEquals(30 - ADActivity.ANI_PRICE[0], ADView.s_copy_fruit[4]);
		assertEquals(8, ADView.s_teachStep);
		host.tap(200, 200);
		host.tap(200, 200);
		host.tap(200, 150); // the panda, then its apples
		// At step 10 the fruit row is tapped up to three times until the step moves on. After
		// that, the new animal at index 3 holds fruit type 0.
		tapWhile(() -> ADView.s_teachStep == 10, 240, 280, 3);
		assertEquals(0, ((Animal) ADView.s_vec_animal.elementAt(3)).m_fruit_type);
		assertEquals(11, ADView.s_teachStep);
		host.tap(200, 200);
		host.tap(200, 200);
		assertEquals(13, ADView.s_teachStep);
		assertEquals(1, ADView.s_vec_human.size());
		// Step 13 brings one lumberjack, and up to 3000 frames let the animals kill it before step
		// 14.
		host.until(() -> ADView.s_teachStep == 14, 3000);
		assertTrue(((Human) ADView.s_vec_human.elementAt(0)).m_dead);
		host.tap(200, 200);
		assertEquals("4/9", host.state());
		// Taps through the result screen until the game leaves state 4 for the tech screen (9). By
		// then level 1 is reached and saved, and one tech point is granted.
		tapWhile(() -> ADView.s_gameState == 4, 240, 160, 100);
		host.until(() -> ADView.s_gameState == 9, 100);
		assertEquals(9, ADView.s_gameState);
		assertEquals(1, ADView.s_level);
		assertEquals(1, ADView.s_tech_num);
		assertEquals(1, prefs("level"));
	}

	@Test
	public void continueGame() {
		toMenu();
		ADView.s_level = 0;
		ADView.shared(true, 0);
		host.tap(35, 105);
		host.frame();
		// At level 0, Continue only raises the notice flag and stays on the menu. The notice
		// bitmap's centre pixel lands at screen centre.
		assertTrue(ADView.is_draw_norecode);
		assertEquals(3, ADView.s_gameState);
		Bitmap notice = ADView.bit_recode;
		assertEquals(notice.getPixel(notice.getWidth() / 2, notice.getHeight() / 2), host.pixel(240, 160));
		// A centre tap closes the notice, and the same menu then continues normally with a level-1
		// save.
		host.tap(240, 160);
		assertFalse(ADView.is_draw_norecode);
		continueToWar(1);
	}

	/** A head dropped on the field's right edge (map x 360) rebuilds the dead animal in column 4. */
	@Test
	public void headDroppedAtTheRightEdgeRebuildsADeadAnimal() {
		toMenu();
		continueToWar(1);
		// Two panda prices of bread allow two placements. With the payout stopped, the bread ends
		// at exactly 0.
		ADView.s_copy_fruit[4] = 2 * ADActivity.ANI_PRICE[0];
		ADView.s_fruit_count = 0; // no farm payout while the animals are placed
		// Map x 360 is shifted by the view scroll; the y value is the middle of the first row.
		int x = 360 + ADView.s_map.m_viewx, y = ADActivity.MAP_START_Y + 32;
		host.drag(239, 296, x, y);
		// s_ani_stay[0][4] holds the vector index of the animal in row 0, column 4.
		Animal panda = (Animal) ADView.s_vec_animal.elementAt(ADView.s_ani_stay[0][4]);
		// Killed by hand, so the second drop on the same cell revives it and spends the second
		// price.
		panda.m_dead = true;
		host.drag(239, 296, x, y);
		assertFalse(panda.m_dead);
		assertEquals(0, ADView.getBreadNum());
	}

	@Test
	public void pauseMenuInWar() {
		toMenu();
		continueToWar(1);
		host.frames(100);
		int t = ADView.s_allTimer[2];
		// The left soft key in the war opens the pause menu (4/11), where timer slot 2 reads 0.
		host.tap(20, 300);
		assertEquals("4/11", host.state());
		host.frames(50);
		assertEquals(0, ADView.s_allTimer[2]);
		// Pause rows start at y 78 and are 39 high, so +20 hits a row's middle. Row 0 is resume, 1
		// help, 2 sound, 3 main menu and 4 exit.
		host.tap(240, 78 + 20); // resume
		assertEquals("4/3", host.state());
		// After resuming, the timer is back within 10 of its value before the pause.
		assertTrue(ADView.s_allTimer[2] >= t && ADView.s_allTimer[2] < t + 10);
		host.tap(20, 300);
		key(7); // left with the right soft key: the waves go on too
		assertEquals("4/3", host.state());
		assertTrue(ADView.s_allTimer[2] >= t);

		host.tap(20, 300);
		host.tap(240, 78 + 39 + 20); // help
		assertEquals("4/6", host.state());
		int page = ADView.s_menu_select;
		host.tap(350, 275);
		// The help pages wrap modulo 4, so a tap on page 3 goes to page 0.
		assertEquals((page + 1) % 4, ADView.s_menu_select);
		// The right soft key returns from help to the pause menu.
		host.tap(460, 300);
		assertEquals("4/11", host.state());

		host.tap(240, 78 + 2 * 39 + 20); // sound
		// s_sound 1 is off and stops the music, and 0 starts it again.
		assertEquals(1, ADView.s_sound);
		assertFalse(GameSound.mp_Game.isPlaying());
		host.tap(240, 78 + 2 * 39 + 20);
		assertEquals(0, ADView.s_sound);
		assertTrue(GameSound.mp_Game.isPlaying());

		host.tap(240, 78 + 4 * 39 + 20); // exit
		// The exit row raises a dialog, which is dismissed so the test can go on with the same
		// Host.
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		host.tap(240, 78 + 3 * 39 + 20); // main menu
		host.until(() -> ADView.s_gameState == 3, 100);
		assertEquals(3, ADView.s_gameState);
	}

	/** A won level at tech points p leads to the tech screen with p + 1 points. */
	void toTech(int p) {
		toMenu();
		ADView.s_tech_num = p;
		continueToWar(1);
		ADView.setInGameState(9); // the win screen, skipping the fight
		// Taps past the win screen until state 9, the tech screen. A win adds one tech point.
		tapWhile(() -> ADView.s_gameState == 4, 240, 160, 100);
		host.until(() -> ADView.s_gameState == 9, 100);
		assertEquals(9, ADView.s_gameState);
		assertEquals(p + 1, ADView.s_tech_num);
	}

	/** Left soft key, then the drawn "是" (tapped until the dialog closes). */
	void upgrade() {
		host.tap(20, 300);
		assertEquals(1, ADView.s_techState);
		// The yes tap goes to the point textRow returns inside the dialog box (250,165)-(335,265),
		// at most twice until techState leaves 1.
		int[] yes = host.textRow(250, 165, 335, 265, 1);
		tapWhile(() -> ADView.s_techState == 1, yes[0], yes[1], 2);
	}

	@Test
	public void techUpgrades() {
		// Starts with two points, so three are available on the tech screen.
		toTech(2);
		host.tap(330, 235); // next tech
		assertEquals(1, ADView.s_menu_select);
		// Each upgrade costs one point, so i = 1 leaves 2 and i = 3 leaves 0. Tech 1's level goes
		// -1, 0, 1, 2.
		for (int i = 1; i <= 3; i++) { // levels -1 (unlearned) to 2
			upgrade();
			assertEquals(0, ADView.s_techState);
			assertEquals(3 - i, ADView.s_tech_num);
			assertEquals(i - 1, ADView.s_skill.getTechLevel(1));
		}
		assertEquals(2, prefs("skill1"));
		// At level 2, with 0 points left, the max-level notice (3) shows rather than the no-points
		// one.
		upgrade();
		assertEquals(3, ADView.s_techState); // the max-level notice
		host.tap(240, 160);
		assertEquals(0, ADView.s_techState);
		host.tap(150, 235); // back to tech 0
		// Tech 0 is still unlearned, and with no points left the no-points notice (2) shows.
		upgrade();
		assertEquals(2, ADView.s_techState); // the no-points notice
		host.tap(240, 160);
		assertEquals(0, ADView.s_techState);
		// The right soft key leaves the tech screen for state 5.
		host.tap(460, 300);
		host.until(() -> ADView.s_gameState == 5, 100);
		assertEquals(5, ADView.s_gameState);
	}

	/** The right soft key held for a few frames, as a finger is on a device. */
	void holdRightSoft() {
		host.touch(MotionEvent.ACTION_DOWN, 460, 300);
		host.frames(3);
		host.touch(MotionEvent.ACTION_UP, 460, 300);
		host.frame();
	}

	void assertShopButtonShown() {
		// Compares the shop bitmap's centre pixel with the screen pixel at the same spot, when the
		// bitmap is drawn flush with the top-right corner.
		Bitmap b = ADView.bit_shopmenu;
		assertEquals(b.getPixel(b.getWidth() / 2, b.getHeight() / 2),
				host.pixel(480 - b.getWidth() + b.getWidth() / 2, b.getHeight() / 2));
	}

	@Test
	public void paidShopReturnsWhereItWasEntered() {
		toMenu();
		continueToWar(1);
		host.frames(60);
		assertShopButtonShown();
		int t = ADView.s_allTimer[2];
		// The top-right button opens the paid shop, state 99.
		host.tap(448, 28);
		assertEquals(99, ADView.s_gameState);
		host.frames(50);
		holdRightSoft();
		// The shop opened from the war returns to 4/3, with the war timer within 10 of where it
		// stopped.
		assertEquals("4/3", host.state());
		assertTrue(ADView.s_allTimer[2] >= t && ADView.s_allTimer[2] < t + 10);

		// The second half enters the shop from the tech screen, which must return to state 9 with
		// no tech dialog open.
		ADView.setInGameState(9);
		tapWhile(() -> ADView.s_gameState == 4, 240, 160, 100);
		host.until(() -> ADView.s_gameState == 9, 100);
		host.frame();
		assertShopButtonShown();
		host.tap(448, 28);
		assertEquals(99, ADView.s_gameState);
		holdRightSoft();
		host.frames(5);
		assertEquals(9, ADView.s_gameState);
		assertEquals(0, ADView.s_techState);
	}
}
