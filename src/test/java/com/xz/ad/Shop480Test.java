/*
 * Checks the menu's side screens, the exit dialog, the paid shop, the banner and the music of the
 * 480x320 view. toMenu and toWar take a new Host to the menu and then into a war. dialog, message
 * and click read and press the latest AlertDialog through Robolectric shadows, and each of them
 * asserts that a dialog is showing. SHOP_ROWS gives the tap points of the seven shop items.
 */
package com.xz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

/** Sound, help, about, exit, the paid shop, the ad banner and music at 480x320 (ADView), driven through taps, Back and frames. */
@RunWith(RobolectricTestRunner.class)
public class Shop480Test {
	/**
	 * Items 0 to 3 run down the left column at x 149, from y 110 to 290 in steps of 60, and items
	 * 4 to 6 run down the right column at x 330.
	 */
	static final int[][] SHOP_ROWS = { { 149, 110 }, { 149, 170 }, { 149, 230 }, { 149, 290 },
			{ 330, 110 }, { 330, 170 }, { 330, 230 } };
	Host h;

	/**
	 * Waits up to max frames and then asserts, so a failure reports the state actually reached.
	 */
	void until(int state, int max) {
		h.until(() -> ADView.s_gameState == state, max);
		assertEquals(state, ADView.s_gameState);
	}

	void toMenu() {
		h = new Host(480);
		until(1, 100);
		h.tap(20, 300); // sound on
		h.tap(460, 300); // skip the intro
		until(3, 200);
	}

	/** Continue from a level-1 save, past the enemy talk and the 3-2-1, into the war. */
	void toWar() {
		ADView.s_level = 1;
		ADView.shared(true, 0);
		h.tap(36, 106);
		// Taps in the talk states and runs frames otherwise, for up to 800 rounds until 4/3.
		for (int i = 0; i < 800 && !h.state().equals("4/3"); i++) {
			if (h.state().equals("4/0") || h.state().equals("4/5")) {
				h.tap(240, 160);
			} else {
				h.frame();
			}
		}
		assertEquals("4/3", h.state());
	}

	AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return d;
	}

	String message() {
		// String.valueOf turns a null message into "null", so the callers' contains checks fail
		// rather than throw.
		return String.valueOf(shadowOf(dialog()).getMessage());
	}

	void click(int button) {
		dialog().getButton(button).performClick();
		// One frame lets the game react to the button.
		h.frame();
	}

	int source() {
		// The raw resource id of the music the current player was made from.
		return shadowOf(GameSound.mp_Game).getSourceResId();
	}

	@Test
	public void soundSettings() {
		toMenu();
		assertEquals(0, ADView.s_sound);
		// This menu row returns to the sound choice (state 1). The left key then toggles s_sound
		// between 1 and 0, and the right key goes back to the menu.
		h.tap(444, 88);
		assertEquals(1, ADView.s_gameState);
		h.tap(25, 302);
		assertEquals(1, ADView.s_sound);
		h.tap(25, 302);
		assertEquals(0, ADView.s_sound);
		h.tap(455, 302);
		assertEquals(3, ADView.s_gameState);
	}

	/** The pixels of the help's blue body text between columns x0 and x1, above the page footer. */
	int helpText(int x0, int x1) {
		int n = 0;
		for (int y = 40; y < 270; y++) {
			for (int x = x0; x < x1; x++) {
				int c = h.pixel(x, y);
				// Counts only strongly blue pixels: blue above 150, red and green below 110.
				n += Color.blue(c) > 150 && Color.red(c) < 110 && Color.green(c) < 110 ? 1 : 0;
			}
		}
		return n;
	}

	/** Each page's rows end inside the screen. */
	@Test
	public void help() {
		toMenu();
		h.tap(444, 140);
		assertEquals(7, ADView.s_gameState);
		h.frames(30);
		// Each right tap moves to the listed page, wrapping from 3 to 0. Every page needs more
		// than 100 text pixels and none in the last ten columns.
		for (int page : new int[] { 1, 2, 3, 0 }) {
			assertTrue(helpText(0, 470) > 100);
			assertEquals(0, helpText(470, 480));
			h.tap(350, 275);
			assertEquals(page, ADView.s_menu_select);
		}
		// A left tap from page 0 wraps to page 3.
		h.tap(130, 275);
		assertEquals(3, ADView.s_menu_select);
		h.frames(30);
		h.tap(455, 302);
		assertEquals(3, ADView.s_gameState);
	}

	@Test
	public void about() {
		toMenu();
		h.tap(444, 190);
		assertEquals(8, ADView.s_gameState);
		h.frames(30);
		int text = 0;
		for (int y = 0; y < 320; y += 2) {
			for (int x = 0; x < 480; x += 2) {
				// Samples every second pixel in both directions, counting the about text's colour.
				text += h.pixel(x, y) == Color.rgb(94, 0, 252) ? 1 : 0;
			}
		}
		assertTrue("about text drawn", text > 20);
		h.tap(455, 302);
		assertEquals(3, ADView.s_gameState);
	}

	@Test
	public void exit() {
		toMenu();
		h.tap(444, 241);
		assertTrue(message().contains("您确定退出游戏"));
		// The negative button closes the dialog and the game stays.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		h.tap(444, 190); // about screen, then Back there
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// Back on the about screen raises a new exit dialog, not the old one again.
		h.back();
		assertNotSame(first, dialog());
		assertTrue(message().contains("您确定退出游戏"));
		click(DialogInterface.BUTTON_POSITIVE);
		// The positive button ends the process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** A billing dialog takes the window's focus and gives it back. */
	@Test
	public void billingDialogLeavesOneGameLoop() {
		toMenu();
		toWar();
		// Records the running loop thread, then opens the shop and picks an item. Focus is lost
		// while the dialog shows and comes back after the answer. The old thread must have ended
		// and a new one must be running.
		h.activity.onWindowFocusChanged(true);
		Thread loop = ADView.gameThread;
		h.tap(448, 28);
		h.tap(SHOP_ROWS[0][0], SHOP_ROWS[0][1]);
		h.activity.onWindowFocusChanged(false);
		click(DialogInterface.BUTTON_POSITIVE);
		h.activity.onWindowFocusChanged(true);
		assertFalse(loop.isAlive());
		assertTrue(ADView.gameThread.isAlive());
		// Stops and joins the new loop so it does not outlive the test.
		ADView.flag = false;
		ADActivity.joinLoop(ADView.gameThread);
	}

	@Test
	public void paidShop() {
		toMenu();
		toWar();
		// Snapshots the values that unpaid answers must leave unchanged.
		int money = ADView.s_money, bread = ADView.s_copy_fruit[4], tech = ADView.s_tech_num;
		int fruit0 = ADView.s_skill.getTechLevel(0), ani0 = ADView.s_skill.getTechLevel(4);
		h.tap(448, 28);
		assertEquals(99, ADView.s_gameState);
		String[] texts = { "科技值", "金币", "水果赠送", "面包" };
		for (int i = 0; i < 4; i++) {
			h.tap(SHOP_ROWS[i][0], SHOP_ROWS[i][1]);
			assertTrue(message().contains(texts[i]));
			click(DialogInterface.BUTTON_POSITIVE); // the stand-in answers unpaid
		}
		ADView.s_skill.initByRms(7, 2); // lumberjack defence already at its third level
		for (int i = 4; i < 7; i++) {
			h.tap(SHOP_ROWS[i][0], SHOP_ROWS[i][1]);
			// Items 4 to 6 show a list first, and its first entry is chosen. The following message
			// names that entry, and neutral closes it. Item 6 shows the max-level text instead.
			CharSequence item = shadowOf(dialog()).getItems()[0];
			shadowOf(dialog()).clickOnItem(0);
			h.frame();
			if (i == 6) {
				assertEquals("属性已升到最高!", message());
			} else {
				assertTrue(message().contains(item));
				click(DialogInterface.BUTTON_NEUTRAL);
			}
		}
		// None of the unpaid answers changed money, bread, tech points or tech levels.
		assertEquals(money, ADView.s_money);
		assertEquals(bread, ADView.s_copy_fruit[4]);
		assertEquals(tech, ADView.s_tech_num);
		assertEquals(fruit0, ADView.s_skill.getTechLevel(0));
		assertEquals(ani0, ADView.s_skill.getTechLevel(4));
		h.activity.send.sendok = true; // a paid answer arrives through doneSms
		h.tap(SHOP_ROWS[1][0], SHOP_ROWS[1][1]);
		click(DialogInterface.BUTTON_POSITIVE);
		// Item 1 adds 20 money, both in memory and under "money" in the preferences.
		assertEquals(money + 20, ADView.s_money);
		assertEquals(money + 20, h.activity.getSharedPreferences("AD", Context.MODE_PRIVATE).getInt("money", 0));
		// The right soft key leaves the shop for the war it was opened from.
		h.tap(455, 302);
		assertEquals("4/3", h.state());
		ADView.setGameState(26); // the tech screen, as after a level
		// State 26 leads to the tech screen (9), and the shop opened there returns to 9.
		until(9, 100);
		h.tap(448, 28);
		assertEquals(99, ADView.s_gameState);
		h.tap(455, 302);
		assertEquals(9, ADView.s_gameState);
	}

	@Test
	public void adBanner() {
		toMenu();
		// The banner layout is gone on the menu, visible with adView as its first child in the
		// war, and gone again after returning to the menu.
		assertEquals(View.GONE, ADActivity.layout.getVisibility());
		toWar();
		assertEquals(View.VISIBLE, ADActivity.layout.getVisibility());
		assertSame(ADActivity.adView, ADActivity.layout.getChildAt(0));
		h.tap(25, 302); // pause menu, then its main-menu row
		h.tap(240, 214);
		until(3, 200);
		assertEquals(View.GONE, ADActivity.layout.getVisibility());
	}

	@Test
	public void music() {
		h = new Host(480);
		until(1, 100);
		MediaPlayer idle = GameSound.mp_Game; // made by sound_init, never started
		h.tap(20, 300);
		h.frame();
		// Turning sound on starts mm1 on a new player and ends the idle one.
		assertEquals(R.raw.mm1, source());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());
		h.tap(460, 300);
		until(3, 200);
		// The menu plays mm0, and the war switches to mm2.
		assertEquals(R.raw.mm0, source());
		assertTrue(GameSound.mp_Game.isPlaying());
		toWar();
		assertEquals(R.raw.mm2, source());
		MediaPlayer last = GameSound.mp_Game;
		h.tap(25, 302); // pause menu
		h.tap(240, 175); // its sound row: off
		assertEquals(1, ADView.s_sound);
		assertFalse(last.isPlaying());
		h.tap(240, 214); // its main-menu row
		until(3, 200);
		// Returning to the menu with sound off keeps the same, stopped player.
		assertSame(last, GameSound.mp_Game);
		assertFalse(last.isPlaying());
	}
}
