/*
 * Each man is built from his slot, hat and row, takes base stats for his kind, loses what the
 * player's techs remove and then gains what his attributes derive. The view calls updateMan once
 * per frame, which paints him and then lets nextFrame add the current speed to a counter. When the
 * counter passes its threshold, act advances the animation: it walks, strikes, or plays out the
 * down, dizzy and hat-off sequences. Fruit reaches him through hurt, and animals through getAttAni
 * and caseAtt. The static helpers send every call to the view class that matches the screen width.
 */
package com.xz.ad;

import java.util.Vector;

/**
 * One lumberjack. It walks left along its row from the map's right end, chops the first animal
 * it meets, is buried by a hamster, is driven off by fruit or carried off by a bee, and gets
 * through when it passes the bees' column. Dead men stay in the list until the view's delHuman.
 */
public class Human {
	/**
	 * Position in map pixels: m_x falls as he walks left, and m_y is fixed by the row.
	 */
	int m_x = 0;
	int m_y = 0;
	int m_grade = 0;
	int m_action = 0;
	int m_actioncount = 0;
	int m_frame = 0;
	boolean m_dead = false;
	int m_slot = 0; // spx_man 下标
	int m_type = 0; // 伐木工种类
	boolean m_hat = false;
	boolean m_angry = false;
	int m_move_v = 0;
	int m_attack_v = 0;
	int m_hp = 0;
	int m_defend = 0;
	int m_attack = 0;
	int m_miss = 0;
	int m_crit = 0;
	int m_strength = 0;
	int m_physique = 0;
	int m_nimble = 0;

	/**
	 * The animal being chopped, set by caseWalk before an attack begins and read by caseAtt, so
	 * the attack actions rely on it being non-null.
	 */
	Animal m_ani = null;

	/**
	 * Marker shown above the head (miss, crit, no hurt, dizzy); nextFrame plays it once and hurt
	 * restarts it.
	 */
	int m_spe_state = ADActivity.MAN_SPE_NULL;
	int m_spe_frame = 0;

	/**
	 * type is the sprite slot 0..2, spe 1 gives the hat and grade the row 1..3. The kind comes
	 * from ADD_TYPE for the current big level, as the slot's sprite does.
	 */
	public Human(int type, int spe, int grade) {
		m_slot = type;
		m_hat = spe == 1;
		m_grade = grade;
		// Every man starts at the right end of the map; the test helpers move him afterwards.
		m_x = ADActivity.MAP_MAX_LENGTH;
		m_y = ADActivity.MAP_START_Y + m_grade * ADActivity.MAP_BIGSIZE;
		// The table holds three kinds per big level, so slot 2 in big level 1 reads ADD_TYPE[5].
		m_type = ADActivity.ADD_TYPE[getBigLevel() * 3 + m_slot];
		initMan();
		creatManbyTech();
		creatManbyVirtue();
	}

	void initMan() {
		m_move_v = ADActivity.MAN_START_MOVE_V;
		m_attack_v = ADActivity.MAN_START_ATTACK_V;
		m_hp = ADActivity.MAN_START_HP;
		m_defend = ADActivity.MAN_START_DEFEND
				+ (m_hat ? ADActivity.MAN_HAT_DEFEND : 0);
		m_attack = ADActivity.MAN_START_ATTACK;
		m_strength = ADActivity.MAN_START_STR[m_type];
		m_physique = ADActivity.MAN_START_PHY[m_type];
		m_nimble = ADActivity.MAN_START_NIM[m_type];
		m_miss = ADActivity.MAN_START_MISS[m_type];
		m_crit = ADActivity.MAN_START_CRIT[m_type];
	}

	/**
	 * Tech slots 7, 8 and 9 lower defence, physique and speed, before the derived values.
	 */
	void creatManbyTech() {
		Skill s;
		// Any width other than 240, 854 and 800 falls through to ADView, the 480 layout, and every
		// static helper below picks its view the same way.
		if (ADActivity.screen_widht == 240) {
			s = ADView240.s_skill;
		} else if (ADActivity.screen_widht == 854) {
			s = ADView854.s_skill;
		} else if (ADActivity.screen_widht == 800) {
			s = ADView800.s_skill;
		} else {
			s = ADView.s_skill;
		}
		m_defend -= s.getTechNum(7);
		m_physique -= s.getTechNum(8);
		m_move_v -= s.getTechNum(9);
		// The cuts are made before creatManbyVirtue adds nimble to both speeds, so they come off
		// the base values.
		m_attack_v -= s.getTechNum(9);
	}

	/**
	 * For example kind 0 without techs: move 420, attack speed 480, hp 140, defend 3, attack 20.
	 */
	void creatManbyVirtue() {
		m_move_v += m_nimble;
		m_attack_v += m_nimble << 2;
		m_hp += m_physique << ADActivity.MAN_HP_ROUNDOFF;
		m_defend += m_physique >> 2;
		m_attack += m_strength;
	}

	int walkAction() {
		return m_angry ? ADActivity.MAN_ACTION_MOVE_ANGRY : ADActivity.MAN_ACTION_MOVE;
	}

	void updateMan(Graphics g, int offx) {
		if (!m_dead) {
			int x = m_x + offx;
			// The +5 shifts only the drawing; the row position used for targeting stays m_y.
			int y = m_y + 5;
			SpriteX sp;
			SpriteX spe;
			if (ADActivity.screen_widht == 240) {
				sp = ADView240.spx_man[m_slot];
				spe = ADView240.spx_spe;
			} else if (ADActivity.screen_widht == 854) {
				sp = ADView854.spx_man[m_slot];
				spe = ADView854.spx_spe;
			} else if (ADActivity.screen_widht == 800) {
				sp = ADView800.spx_man[m_slot];
				spe = ADView800.spx_spe;
			} else {
				sp = ADView.spx_man[m_slot];
				spe = ADView.spx_spe;
			}
			sp.paint3(g, x, y, m_frame, m_action);
			if (m_spe_state != ADActivity.MAN_SPE_NULL) {
				spe.paint3(g, x - ADActivity.MAN_SEP_OFF_X, y
						- ADActivity.MAN_SPE_OFF_Y, m_spe_frame, m_spe_state);
			}
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			nextFrame(sp, spe);
			// Driven off or carried by a bee: runs right every frame, as fast as the bee.
			if (m_action == ADActivity.MAN_ACTION_DEAD) {
				m_x += ADActivity.MAN_RUN_V;
				// Once he is past the right end he is marked dead, which may end the level through
				// setDead.
				if (m_x > ADActivity.MAP_MAX_LENGTH) {
					setDead();
				}
			}
		}
	}

	void nextFrame(SpriteX sp, SpriteX spe) {
		// Only the two attack actions use m_attack_v; every other action, down and dizzy included,
		// runs at the walk speed.
		int v = m_move_v;
		if (m_action == ADActivity.MAN_ACTION_ATTACK
				|| m_action == ADActivity.MAN_ACTION_ATTACK_ANGRY) {
			v = m_attack_v;
		}
		m_actioncount += v;
		// The counter is reset to zero rather than reduced, so anything over the threshold is
		// lost. A larger v steps more often, and since each walk step covers a fixed distance,
		// move speed sets both the animation rate and the walking pace.
		if ((m_actioncount >> ADActivity.ACTION_MAX_COUNT) > 0) {
			m_actioncount = 0;
			// The special state above the man plays once, a frame per step.
			if (m_spe_state != ADActivity.MAN_SPE_NULL
					&& ++m_spe_frame >= spe.getSequenceLength(m_spe_state)) {
				m_spe_state = ADActivity.MAN_SPE_NULL;
			}
			act(sp);
		}
	}

	/**
	 * Also called with 6 by a bee carrying the man off; a living man taken so counts
	 * achievement 1 (a man driven off by fruit has hp 0 or less here).
	 */
	void setAction(int action) {
		if (action == ADActivity.MAN_ACTION_DEAD && m_action != action && m_hp > 0) {
			controlEffort(ADActivity.EFFORT_TYPE_YFDG);
		}
		// A new action always starts at its first frame with an empty counter, so its first step
		// waits a full cycle.
		m_frame = 0;
		m_action = action;
		m_actioncount = 0;
	}

	void act(SpriteX sp) {
		int length = sp.getSequenceLength(m_action);
		switch (m_action) {
		case ADActivity.MAN_ACTION_MOVE:
		case ADActivity.MAN_ACTION_MOVE_ANGRY:
			// Walking and attacking loop, and a man leaves them only through caseWalk, caseAtt or
			// hurt.
			m_frame = (m_frame + 1) % length;
			caseWalk();
			break;
		case ADActivity.MAN_ACTION_ATTACK:
		case ADActivity.MAN_ACTION_ATTACK_ANGRY:
			m_frame = (m_frame + 1) % length;
			caseAtt();
			break;
		case ADActivity.MAN_ACTION_DOWN:
		case ADActivity.MAN_ACTION_DOWN_ANGRY:
			m_frame++;
			// He is marked dead as soon as the index reaches the sequence's last frame.
			if (m_frame == length - 1) {
				setDead();
			}
			break;
		case ADActivity.MAN_ACTION_DEAD:
			m_frame = (m_frame + 1) % length;
			break;
		default: // 晕眩、掉帽子：播完继续走
			m_frame++;
			if (m_frame == length - 1) {
				// Dizzy and hat-off go back to the walk that matches his anger, and m_ani is left
				// as it was.
				setAction(walkAction());
			}
			break;
		}
	}

	/**
	 * Steps left, gets through past the bees' column, and stops at the first animal in reach:
	 * a hamster buries it, any other (not a bee) is chopped.
	 */
	void caseWalk() {
		// He moves one step per animation step, so his distance per second depends on m_move_v as
		// well as MAN_WALK_V.
		m_x -= ADActivity.MAN_WALK_V[m_type];
		if (m_x < ADActivity.ANI_START_X - ADActivity.MAP_BIGSIZE) {
			// Only the first man through changes the state, because later ones find it no longer
			// IN_WAR; either way he keeps walking.
			if (getInGameState() == ADActivity.IN_WAR) {
				setInGameState(ADActivity.IN_FAILD);
			}
			return;
		}
		// The search runs after the step, so a target is taken as soon as it is within reach of
		// the new position.
		m_ani = getAttAni();
		if (m_ani != null) {
			if (m_ani.m_type == ADActivity.ANI_TYPE_HAMSTER) {
				controlEffort(ADActivity.EFFORT_TYPE_WKDS);
				setAction(m_angry ? ADActivity.MAN_ACTION_DOWN_ANGRY
						: ADActivity.MAN_ACTION_DOWN);
			} else {
				setAction(m_angry ? ADActivity.MAN_ACTION_ATTACK_ANGRY
						: ADActivity.MAN_ACTION_ATTACK);
			}
		}
	}

	void caseAtt() {
		// Another man may kill the shared target, so every step checks it before striking.
		if (m_ani.m_dead || m_ani.m_action == ADActivity.ANI_ACTION_DEAD) {
			m_ani = null;
			setAction(walkAction());
		} else if (m_frame == ADActivity.MAN_ATT_FRAME[m_type]) {
			m_ani.hurt(this);
		}
	}

	/**
	 * The first living, not dying, non-bee animal of the row at most MAN_ATT_SIZE behind m_x.
	 */
	Animal getAttAni() {
		Vector v;
		if (ADActivity.screen_widht == 240) {
			v = ADView240.s_vec_animal;
		} else if (ADActivity.screen_widht == 854) {
			v = ADView854.s_vec_animal;
		} else if (ADActivity.screen_widht == 800) {
			v = ADView800.s_vec_animal;
		} else {
			v = ADView.s_vec_animal;
		}
		// Vector order, not distance, decides between animals in reach. For m_x 300 and a reach of
		// 40, animals at 260 through 299 qualify; one at 300 or more is level with him or behind.
		for (int i = 0; i < v.size(); i++) {
			Animal ani = (Animal) v.elementAt(i);
			if (!ani.m_dead && ani.m_grade == m_grade
					&& ani.m_action != ADActivity.ANI_ACTION_DEAD
					&& ani.m_type != ADActivity.ANI_TYPE_BEE && ani.m_x < m_x
					&& m_x - ADActivity.MAN_ATT_SIZE[m_type] <= ani.m_x) {
				return ani;
			}
		}
		return null;
	}

	/**
	 * A fruit's impact: a miss roll below m_miss does nothing, else f.m_attack minus defence, at
	 * least MAN_MIN_HURT, doubled on a crit. At hp 0 or less the man is driven off and counted
	 * by fruit (apple 2, pineapple 4); below MAN_ANGRY_HP he turns angry (a hat falls first);
	 * otherwise a dizzy roll stuns him. Men going down or off take no more hits.
	 */
	void hurt(Fruit f) {
		if (m_action == ADActivity.MAN_ACTION_DOWN
				|| m_action == ADActivity.MAN_ACTION_DOWN_ANGRY
				|| m_action == ADActivity.MAN_ACTION_DEAD) {
			return;
		}
		// Restarted so that each hit shows its marker from the first frame.
		m_spe_frame = 0;
		if (t_Random(0, 100) < m_miss) {
			m_spe_state = ADActivity.MAN_SPE_MISS;
			return;
		}
		// For example, attack 30 against defend 3 gives 27, or 54 on a crit, and a crit also
		// replaces the no-hurt marker.
		int hurt = f.m_attack - m_defend;
		m_spe_state = ADActivity.MAN_SPE_NORMAL;
		if (hurt < ADActivity.MAN_MIN_HURT) {
			hurt = ADActivity.MAN_MIN_HURT;
			m_spe_state = ADActivity.MAN_SPE_NOHURT;
		}
		if (t_Random(0, 100) < f.m_crit) {
			hurt = hurt << 1;
			m_spe_state = ADActivity.MAN_SPE_CRIT;
			controlEffort(ADActivity.EFFORT_TYPE_XYR);
		}
		m_hp -= hurt;
		// setAction sees hp at or below zero here, so achievement 1 is not counted on top of the
		// fruit's.
		if (m_hp <= 0) {
			m_ani = null;
			setAction(ADActivity.MAN_ACTION_DEAD);
			if (f.m_type == ADActivity.FRUIT_TYPE_APPLE) {
				controlEffort(ADActivity.EFFORT_TYPE_PGDR);
			} else if (f.m_type == ADActivity.FRUIT_TYPE_PINEAPPLE) {
				controlEffort(ADActivity.EFFORT_TYPE_BLBLM);
			}
		} else if (!m_angry && m_hp < ADActivity.MAN_ANGRY_HP) {
			m_angry = true;
			if (m_hat) {
				m_hat = false;
				// The hat's bonus was added in initMan, so losing the hat takes back exactly that
				// amount.
				m_defend -= ADActivity.MAN_HAT_DEFEND;
				setAction(ADActivity.MAN_ACTION_HATMAN_OFF);
			} else {
				setAction(ADActivity.MAN_ACTION_MOVE_ANGRY);
			}
		} else if (t_Random(0, 100) < f.m_dizzy) {
			m_spe_state = ADActivity.MAN_SPE_DIZZY;
			setAction(ADActivity.MAN_ACTION_HURT);
		}
	}

	/**
	 * In play (not the tutorial, which waits for this itself) the last man dead wins the level.
	 */
	void setDead() {
		m_dead = true;
		if (ADActivity.screen_widht == 240) {
			if (ADView240.s_inGame_state == ADActivity.IN_WAR && ADView240.s_level != 0
					&& ADView240.checkGameWin()) {
				ADView240.setInGameState(ADActivity.IN_WIN);
			}
		} else if (ADActivity.screen_widht == 854) {
			if (ADView854.s_inGame_state == ADActivity.IN_WAR && ADView854.s_level != 0
					&& ADView854.checkGameWin()) {
				ADView854.setInGameState(ADActivity.IN_WIN);
			}
		} else if (ADActivity.screen_widht == 800) {
			if (ADView800.s_inGame_state == ADActivity.IN_WAR && ADView800.s_level != 0
					&& ADView800.checkGameWin()) {
				ADView800.setInGameState(ADActivity.IN_WIN);
			}
		} else if (ADView.s_inGame_state == ADActivity.IN_WAR && ADView.s_level != 0
				&& ADView.checkGameWin()) {
			ADView.setInGameState(ADActivity.IN_WIN);
		}
	}

	static int getBigLevel() {
		if (ADActivity.screen_widht == 240) {
			return ADView240.getBigLevel();
		} else if (ADActivity.screen_widht == 854) {
			return ADView854.getBigLevel();
		} else if (ADActivity.screen_widht == 800) {
			return ADView800.getBigLevel();
		}
		return ADView.getBigLevel();
	}

	static int getInGameState() {
		if (ADActivity.screen_widht == 240) {
			return ADView240.s_inGame_state;
		} else if (ADActivity.screen_widht == 854) {
			return ADView854.s_inGame_state;
		} else if (ADActivity.screen_widht == 800) {
			return ADView800.s_inGame_state;
		}
		return ADView.s_inGame_state;
	}

	static void setInGameState(int state) {
		if (ADActivity.screen_widht == 240) {
			ADView240.setInGameState(state);
		} else if (ADActivity.screen_widht == 854) {
			ADView854.setInGameState(state);
		} else if (ADActivity.screen_widht == 800) {
			ADView800.setInGameState(state);
		} else {
			ADView.setInGameState(state);
		}
	}

	static int t_Random(int start, int max) {
		if (ADActivity.screen_widht == 240) {
			return ADView240.t_Random(start, max);
		} else if (ADActivity.screen_widht == 854) {
			return ADView854.t_Random(start, max);
		} else if (ADActivity.screen_widht == 800) {
			return ADView800.t_Random(start, max);
		}
		return ADView.t_Random(start, max);
	}

	static void controlEffort(int which) {
		if (ADActivity.screen_widht == 240) {
			ADView240.controlEffort(which);
		} else if (ADActivity.screen_widht == 854) {
			ADView854.controlEffort(which);
		} else if (ADActivity.screen_widht == 800) {
			ADView800.controlEffort(which);
		} else {
			ADView.controlEffort(which);
		}
	}
}
