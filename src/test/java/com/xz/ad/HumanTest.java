/*
 * war() takes the view from the logo through the menu into a level-1 war by setting game states
 * and running frames. man() then drops a hatless slot-0 man at a chosen row and x straight into
 * s_vec_human. Each test drives Human through frames or direct calls and reads its fields, the
 * in-game state and the achievement counters.
 */
package com.xz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Human's fights and the win/lose transitions, in a level-1 war at 480 with spawning over
 * (s_isAdd false), so only the men a test adds are on the field.
 */
@RunWith(RobolectricTestRunner.class)
public class HumanTest {
	Host host;

	void war() {
		host = new Host(480);
		framesWhile(() -> ADView.s_gameState != 1); // past the logo
		ADView.setGameState(20);
		framesWhile(() -> ADView.s_gameState != 3);
		ADView.s_level = 1;
		ADView.setGameState(21);
		framesWhile(() -> ADView.s_gameState != 4);
		ADView.setInGameState(3);
		ADView.s_isAdd = false;
	}

	Human man(int grade, int x) {
		Human man = new Human(0, 0, grade);
		man.m_x = x;
		ADView.s_vec_human.addElement(man);
		return man;
	}

	void framesWhile(java.util.function.BooleanSupplier cond) {
		// Capped at 5000 frames, so a wait that never ends falls through to the assertions instead
		// of hanging.
		host.until(() -> !cond.getAsBoolean(), 5000);
	}

	@Test
	public void pineappleThatDrivesOffCountsAchievement4() {
		war();
		Human man = man(1, 600);
		// hp 1 and miss 0 make the first landed hit drive him off, and because of hurt's order
		// only the pineapple counter moves, not counter 1 or 2.
		man.m_hp = 1;
		man.m_miss = 0;
		man.hurt(new Fruit(ADActivity.FRUIT_TYPE_PINEAPPLE));
		assertEquals(ADActivity.MAN_ACTION_DEAD, man.m_action);
		assertEquals(1, ADView.s_allEffort.m_tempcount[4]);
		assertEquals(0, ADView.s_allEffort.m_tempcount[2] + ADView.s_allEffort.m_tempcount[1]);
	}

	@Test
	public void manChopsAnAnimalUntilItDiesAndWalksOn() {
		war();
		Animal ani = new Animal(0, 2, 2);
		ADView.s_vec_animal.addElement(ani);
		int hp = ani.m_hp;
		// He starts 200 to the right, so he must walk into reach before he chops.
		Human man = man(2, ani.m_x + 200);
		framesWhile(() -> ani.m_hp == hp);
		assertTrue(ani.m_hp < hp);
		framesWhile(() -> !ani.m_dead);
		assertTrue(ani.m_dead);
		framesWhile(() -> man.m_action != ADActivity.MAN_ACTION_MOVE);
		assertTrue(man.m_x < ani.m_x + ADActivity.MAN_ATT_SIZE[man.m_type]);
	}

	/** A target that walks past the animal is dropped for the next man. */
	@Test
	public void animalAimsAtTheNextManOnceItsTargetWalksPast() {
		war();
		ADView.s_copy_fruit[0] = 50;
		Animal ani = new Animal(0, 2, 3);
		ani.setFruit(0);
		ADView.s_vec_animal.addElement(ani);
		Human first = man(2, ani.m_x + 100);
		first.m_hp = 10000;
		framesWhile(() -> ani.m_aim != first);
		assertSame(first, ani.m_aim);
		first.m_x = ani.m_x - 20; // walked past the animal, alive
		Human next = man(2, ani.m_x + 300);
		next.m_hp = 10000;
		host.frames(30);
		assertSame(next, ani.m_aim);
	}

	@Test
	public void manPastTheBeesColumnLoses() {
		war();
		ADView.s_vec_animal.removeAllElements();
		// With every animal removed and x at 40, nothing stands between him and the bees' column.
		man(3, 40);
		framesWhile(() -> ADView.s_inGame_state == 3);
		assertEquals(10, ADView.s_inGame_state);
	}

	@Test
	public void lastManDeadAfterAllSpawnsWins() {
		war();
		// The other man counts as already gone, so only the last one's end decides the win.
		man(1, 700).m_dead = true;
		Human last = man(3, 800);
		last.setAction(ADActivity.MAN_ACTION_DEAD); // carried off by a bee
		framesWhile(() -> ADView.s_inGame_state == 3);
		assertTrue(last.m_dead);
		assertEquals(9, ADView.s_inGame_state);
		assertEquals(1, ADView.s_allEffort.m_tempcount[1]);
	}
}
