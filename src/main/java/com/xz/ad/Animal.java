/*
 * Models one animal unit on a lane grid. Its stats start from per-type tables, get tech bonuses,
 * and then yield speed, health, defence and range. Each draw adds speed to a counter, and when the
 * counter overflows the wait, attack or death animation moves one frame. While waiting, the animal
 * looks for a human on its own row within range. While attacking, it launches a Fruit at the
 * sprite's shoot frame and takes one from the shared fruit stock. Every branch on
 * ADActivity.screen_widht reads the same statics from ADView240, ADView854, ADView800 or ADView,
 * so the view for the current width must be set up before an animal is built or drawn.
 */
package com.xz.ad;

import android.graphics.Color;

public class Animal {
	int m_x = 0;
	int m_y = 0;
	/**
	 * Row index; m_y is derived from it, and only humans with the same value can be targeted.
	 */
	int m_grade = 0;
	int m_action = 0;
	/**
	 * Speed accumulator that nextFrame fills and empties; it is not a frame number.
	 */
	int m_actioncount = 0;
	int m_frame = 0;
	boolean m_dead = false;
	int m_type = 0;
	int m_attack_type = -1;
	int m_move_v = 0;
	int m_attack_v = 0;
	int m_hp = 0;
	int m_defend = 0;

	/**
	 * Also read by getAttMan as the forward reach, and divided by a fruit's weight to set that
	 * fruit's flight speed.
	 */
	int m_power = 0; // 威力攻击半径

	/**
	 * Percent chance to dodge, compared in hurt against a roll from t_Random(0, 100).
	 */
	int m_miss = 0;

	int m_strength = 0;

	int m_physique = 0;

	int m_nimble = 0;
	/**
	 * The single fruit in flight; Loaded fires only while this is null, so one animal never has
	 * two at once.
	 */
	Fruit m_Fruit = null;

	/**
	 * Human being attacked; kept across calls until it dies or falls behind.
	 */
	Human m_aim = null;
	int m_fruit_type = ADActivity.FRUIT_TYEP_NULL;

	boolean m_other_ani_att = false;
	
	/**
	 * Set to miss or crit by hurt; nothing in this class resets it.
	 */
	int m_spe_state =ADActivity.ANI_SPE_NORMAL;

	/**
	 * num picks the column and grade the row. For example, num 2 gives m_x = 2 * MAP_BIGSIZE + 40.
	 * The tech bonuses are added before creatManbyVirtue, so the derived stats include them.
	 */
	public Animal(int type, int grade, int num) {
		m_x = ADActivity.MAP_BIGSIZE * num + ADActivity.ANI_START_X;
		m_grade = grade;
		m_y = ADActivity.MAP_START_Y + m_grade * ADActivity.MAP_BIGSIZE;
		m_type = type;
		initAni();
		creatManbyTech();
		creatManbyVirtue();
	}

	/**
	 * Resets state so an instance can be reused. As in the constructor, tech bonuses are added
	 * before creatManbyVirtue, so the derived stats include them.
	 */
	void reCreatAni(int type, int grade, int num) {
		System.out.println("重新构造");
		m_action = 0;
		m_actioncount = 0;
		m_frame = 0;
		m_dead = false;
		m_other_ani_att = false;
		m_attack_type = -1;
		m_Fruit = null;
		m_aim = null;
		m_fruit_type = ADActivity.FRUIT_TYEP_NULL;
		m_x = ADActivity.MAP_BIGSIZE * num + ADActivity.ANI_START_X;
		m_grade = grade;
		m_y = ADActivity.MAP_START_Y + m_grade * ADActivity.MAP_BIGSIZE;
		m_type = type;
		initAni();
		creatManbyTech();
		creatManbyVirtue();

	}

	/**
	 * Per-type tables are indexed by m_type, so m_type must be a valid index. A bee gets a fixed
	 * base range of 100 instead of ANI_START_POWER.
	 */
	void initAni() {
		m_move_v = ADActivity.ANI_START_MOVE_V;
		m_attack_v = ADActivity.ANI_START_ATTACK_V;
		m_hp = ADActivity.ANI_START_HP;
		m_defend = ADActivity.ANI_START_DEFEND;
		m_power = m_type != ADActivity.ANI_TYPE_BEE ? ADActivity.ANI_START_POWER : 100;

		m_strength = ADActivity.ANI_START_STR[m_type];

		m_physique = ADActivity.ANI_START_PHY[m_type];

		m_nimble = ADActivity.ANI_START_NIM[m_type];

		m_miss = ADActivity.ANI_START_MISS[m_type];

	}

	/**
	 * Tech slots 4, 5 and 6 raise physique, strength and nimble. The attribute values must be in
	 * place before creatManbyVirtue turns them into derived stats.
	 */
	void creatManbyTech() {
		if (ADActivity.screen_widht == 240) {
			m_physique += ADView240.s_skill.getTechNum(4);

			m_strength += ADView240.s_skill.getTechNum(5);

			m_nimble += ADView240.s_skill.getTechNum(6);
		} else if (ADActivity.screen_widht == 854) {
			m_physique += ADView854.s_skill.getTechNum(4);

			m_strength += ADView854.s_skill.getTechNum(5);

			m_nimble += ADView854.s_skill.getTechNum(6);
		} else if (ADActivity.screen_widht == 800) {
			m_physique += ADView800.s_skill.getTechNum(4);

			m_strength += ADView800.s_skill.getTechNum(5);

			m_nimble += ADView800.s_skill.getTechNum(6);
		} else {
			m_physique += ADView.s_skill.getTechNum(4);

			m_strength += ADView.s_skill.getTechNum(5);

			m_nimble += ADView.s_skill.getTechNum(6);
		}

	}

	/**
	 * Example: nimble 3, physique 5 and strength 2 add 3 to move speed, 12 to attack speed, 40 to
	 * hp, 1 to defence (5 >> 2) and 8 to range.
	 */
	void creatManbyVirtue() {
		m_move_v += m_nimble;
		m_attack_v += m_nimble << 2;
		m_hp += m_physique << 3;
		m_defend += m_physique >> 2;
		m_power += m_strength << 2;
	}

	void debugNum() {
		System.out.println("当前动物" + ADActivity.ANI_NAME[m_type] + " 生命:" + m_hp + " 防御:"
				+ m_defend + " 攻击速度:" + this.m_attack_v + " 力气:" + m_power
				+ " 丢失:" + m_miss);
	}

	void setFruit(int fruit) {
		m_fruit_type = fruit;
	}

	/**
	 * The icon image is a horizontal strip with one MAP_SMALLSIZE cell per fruit type. The clip
	 * keeps one cell visible, and the strip is shifted left by type times cell size, so type 2 is
	 * drawn at icox - 2 * MAP_SMALLSIZE.
	 */
	void drawFruitType(Graphics g, int x, int y) {
		// Only fruit types above FRUIT_TYEP_NULL have an icon, and a dying animal shows none.
		if (m_fruit_type > ADActivity.FRUIT_TYEP_NULL && this.m_action != ADActivity.ANI_ACTION_DEAD) {
			int icox = x - 30;
			int icoy = y - 100;
			g.setClip(icox, icoy, ADActivity.MAP_SMALLSIZE,
					ADActivity.MAP_SMALLSIZE);

			if (ADActivity.screen_widht == 240) {
				g.drawImage(ADView240.img_fruiticon, icox - m_fruit_type
						* ADActivity.MAP_SMALLSIZE, icoy, 0);
			} else if (ADActivity.screen_widht == 854) {
				g.drawImage(ADView854.img_fruiticon, icox - m_fruit_type
						* ADActivity.MAP_SMALLSIZE, icoy, 0);
			} else if (ADActivity.screen_widht == 800) {
				g.drawImage(ADView800.img_fruiticon, icox - m_fruit_type
						* ADActivity.MAP_SMALLSIZE, icoy, 0);
			} else {
				g.drawImage(ADView.img_fruiticon, icox - m_fruit_type
						* ADActivity.MAP_SMALLSIZE, icoy, 0);
			}
		}
	}

	/**
	 * Dead animals are neither drawn nor animated. The sprite is painted at the current frame
	 * before nextFrame, so a frame change shows on the next call.
	 */
	void updateAnimal(Graphics g, int offx) {
		if (!this.m_dead) {
			int x = 0;
			int y = 0;
			if (ADActivity.screen_widht == 240) {
				x = m_x + offx + ADActivity.ACTION_OFF_X;
				y = m_y + 5;
				ADView240.spx_ani[m_type].paint3(g, x, y, m_frame, m_action);
				g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
				nextFrame(ADView240.spx_ani[m_type]);
				drawFruitType(g, x, y);
				if (ADView240.s_debug) {
					ADView240.t_drawLine(g, Color.GREEN, x, y, x + m_power, y);
				}
			} else if (ADActivity.screen_widht == 854) {
				x = m_x + offx + ADActivity.ACTION_OFF_X;
				y = m_y + 5;
				ADView854.spx_ani[m_type].paint3(g, x, y, m_frame, m_action);
				g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
				nextFrame(ADView854.spx_ani[m_type]);
				drawFruitType(g, x, y);
				if (ADView854.s_debug) {
					ADView854.t_drawLine(g, Color.GREEN, x, y, x + m_power, y);
				}
			} else if (ADActivity.screen_widht == 800) {
				x = m_x + offx + ADActivity.ACTION_OFF_X;
				y = m_y + 5;
				ADView800.spx_ani[m_type].paint3(g, x, y, m_frame, m_action);
				g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
				nextFrame(ADView800.spx_ani[m_type]);
				drawFruitType(g, x, y);
				if (ADView800.s_debug) {
					ADView800.t_drawLine(g, Color.GREEN, x, y, x + m_power, y);
				}
			} else {
				x = m_x + offx + ADActivity.ACTION_OFF_X;
				y = m_y + 5;
				ADView.spx_ani[m_type].paint3(g, x, y, m_frame, m_action);
				g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
				nextFrame(ADView.spx_ani[m_type]);
				drawFruitType(g, x, y);
			}


			// drawFruitType narrows the clip to one icon cell, so the whole screen is restored for
			// later drawing.
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);

		}
	}

	/**
	 * When the fruit reports m_ok, it is dropped so the next shoot frame can launch another.
	 */
	void updateShoot(Graphics g, int offx) {
		if (m_Fruit != null) {
			m_Fruit.updateFruit(g, offx);
			if (m_Fruit.m_ok) {
				m_Fruit = null;
			}

		}

	}

	void setAttType(int t) {
		m_attack_type = t;
	}

	/**
	 * Launches a fruit only if none is in flight and the shared stock for this fruit type is
	 * positive. The fruit starts at a per-type offset from the animal, aimed at m_aim, and one
	 * unit is removed from the stock.
	 */
	void Loaded() {
		if (ADActivity.screen_widht == 240) {
			if (m_Fruit == null&& ADView240.s_copy_fruit[m_fruit_type] > 0) {
				m_Fruit = new Fruit(m_fruit_type);
				m_Fruit.setShoot(m_x + ADActivity.ANI_SHOOT_X[m_type], m_y
						- ADActivity.ANI_SHOOT_Y[m_type], m_aim, this);
				ADView240.delOneFruit(m_fruit_type, 1);

			}
		} else if (ADActivity.screen_widht == 854) {
			if (m_Fruit == null && ADView854.s_copy_fruit[m_fruit_type] > 0) {
				 m_Fruit = new Fruit(m_fruit_type);
				 m_Fruit.setShoot(m_x + ADActivity.ANI_SHOOT_X[m_type], m_y -
				 ADActivity.ANI_SHOOT_Y[m_type], m_aim, this);
				 ADView854.delOneFruit(m_fruit_type, 1);

			}
		} else if (ADActivity.screen_widht == 800) {
			if (m_Fruit == null && ADView800.s_copy_fruit[m_fruit_type] > 0) {
				 m_Fruit = new Fruit(m_fruit_type);
				 m_Fruit.setShoot(m_x + ADActivity.ANI_SHOOT_X[m_type], m_y -
				 ADActivity.ANI_SHOOT_Y[m_type], m_aim, this);
				 ADView800.delOneFruit(m_fruit_type, 1);

			}
		} else {
			if (m_Fruit == null && ADView.s_copy_fruit[m_fruit_type] > 0) {
				 m_Fruit = new Fruit(m_fruit_type);
				 m_Fruit.setShoot(m_x + ADActivity.ANI_SHOOT_X[m_type], m_y -
				 ADActivity.ANI_SHOOT_Y[m_type], m_aim, this);
				 ADView.delOneFruit(m_fruit_type, 1);

			}
		}

	}

	/**
	 * Each call adds the speed for the current action to m_actioncount. Once the count reaches 2
	 * to the power ACTION_MAX_COUNT, it resets to 0, dropping any excess, and act moves one frame.
	 * For example, with a limit of 1024, a speed of 300 advances on every fourth call. Actions not
	 * listed add nothing, so they never advance.
	 */
	void nextFrame(SpriteX sp_mon) {
		int v = 0;
		switch (m_action) {
		case ADActivity.ANI_ACTION_WAIT:
			v = m_move_v;
			break;
		case ADActivity.ANI_ACTION_ATTACK:
			if (m_type == ADActivity.ANI_TYPE_BEE) {
				v = 1025;
			} else {
				v = m_attack_v;
			}
			break;
		case ADActivity.ANI_ACTION_DEAD:
			v = m_move_v;
			break;
		default:
			break;
		}
		m_actioncount += v;
		if ((m_actioncount >> ADActivity.ACTION_MAX_COUNT) > 0) {
			m_actioncount = 0;
			act(sp_mon);
		}

	}

	/**
	 * Resets frame and counter so the new animation starts from its first frame with a fresh speed
	 * count.
	 */
	void setAction(int action) {
		m_frame = 0;
		m_action = action;
		m_actioncount = 0;
	}

	/**
	 * Returns the first living human, in list order, on the same row and strictly ahead within
	 * range: m_x < man.m_x < m_x + m_power. For example, with m_x 100 and power 60, humans at 101
	 * to 159 qualify. A bee returns null as soon as it meets a living same-row human whose m_ani
	 * is a hamster, whether or not that human is in range.
	 */
	Human getAttMan() {
		Human man = null;
		if (ADActivity.screen_widht == 240) {
			for (int i = 0; i < ADView240.s_vec_human.size(); i++) {
				man = (Human) ADView240.s_vec_human.elementAt(i);
				if (!man.m_dead) {
					if (man.m_grade == this.m_grade) {
						if (this.m_type == ADActivity.ANI_TYPE_BEE) {
							if (man.m_ani != null && man.m_ani.m_type == ADActivity.ANI_TYPE_HAMSTER) {
								return null;
							}
						}
						if ((this.m_x + m_power) > man.m_x
								&& (man.m_x > this.m_x)) {
							return man;
						}
					}
				}
			}
		} else if (ADActivity.screen_widht == 854) {
			for (int i = 0; i < ADView854.s_vec_human.size(); i++) {
				 man = (Human) ADView854.s_vec_human.elementAt(i);
				 if (!man.m_dead) {
					 if (man.m_grade == this.m_grade) {
					 if (this.m_type == ADActivity.ANI_TYPE_BEE) {
					 if (man.m_ani != null&& man.m_ani.m_type == ADActivity.ANI_TYPE_HAMSTER) {
					 return null;
					}
					 }
					 if ((this.m_x + m_power) > man.m_x
					 && (man.m_x > this.m_x)) {
					 return man;
					}
					 }
					}
			}
		} else if (ADActivity.screen_widht == 800) {
			for (int i = 0; i < ADView800.s_vec_human.size(); i++) {
				 man = (Human) ADView800.s_vec_human.elementAt(i);
				 if (!man.m_dead) {
					 if (man.m_grade == this.m_grade) {
					 if (this.m_type == ADActivity.ANI_TYPE_BEE) {
					 if (man.m_ani != null&& man.m_ani.m_type == ADActivity.ANI_TYPE_HAMSTER) {
					 return null;
					}
					 }
					 if ((this.m_x + m_power) > man.m_x
					 && (man.m_x > this.m_x)) {
					 return man;
					}
					 }
					}
			}
		} else {
			for (int i = 0; i < ADView.s_vec_human.size(); i++) {
				man = (Human) ADView.s_vec_human.elementAt(i);
				if (!man.m_dead) {
					if (man.m_grade == this.m_grade) {
						if (this.m_type == ADActivity.ANI_TYPE_BEE) {
							if (man.m_ani != null && man.m_ani.m_type == ADActivity.ANI_TYPE_HAMSTER) {
								return null;
							}
						}
						if ((this.m_x + m_power) > man.m_x
								&& (man.m_x > this.m_x)) {
							return man;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Only an animal holding a fruit type, or a bee, looks for a target, and only when no fruit is
	 * in flight. A dead aim is cleared here, so the next wait step searches again.
	 */
	void caseWait() {
		if ((m_fruit_type != ADActivity.FRUIT_TYEP_NULL || m_type == ADActivity.ANI_TYPE_BEE) && m_Fruit == null) {
			if (m_aim == null) {
				m_aim = getAttMan();
			}
			if (m_aim != null) {
				if (m_aim.m_action != ADActivity.MAN_ACTION_DEAD && !m_aim.m_dead) {
					setAction(ADActivity.ANI_ACTION_ATTACK);
				} else {
					m_aim = null;
				}
			}

		}

	}

	/**
	 * Damage is the attacker's m_attack minus m_defend. A roll below m_miss cancels it and marks a
	 * miss. Positive damage is doubled when a second roll falls below the human's m_crit, and
	 * damage of zero or less becomes 1. For example, attack 20 against defence 5 deals 15, or 30
	 * on a crit, while attack 3 deals 1. At hp 0 or below, the death animation starts.
	 */
	void hurt(Human man) {
		int hurt = man.m_attack - m_defend;
		int miss = 0;
		if (ADActivity.screen_widht == 240) {
			miss = ADView240.t_Random(0, 100);
		} else if (ADActivity.screen_widht == 854) {
			miss = ADView854.t_Random(0, 100);
		} else if (ADActivity.screen_widht == 800) {
			miss = ADView800.t_Random(0, 100);
		} else {
			miss = ADView.t_Random(0, 100);
		}
		if (miss < m_miss) {
			m_spe_state = ADActivity.ANI_SPE_MISS;

		} else {
			if (hurt > 0) {
				int crit = 0;
				if (ADActivity.screen_widht == 240) {
					crit = ADView240.t_Random(0, 100);
				} else if (ADActivity.screen_widht == 854) {
					crit = ADView854.t_Random(0, 100);
				} else if (ADActivity.screen_widht == 800) {
					crit = ADView800.t_Random(0, 100);
				} else {
					crit = ADView.t_Random(0, 100);
				}
				if (crit < man.m_crit) {
					hurt = hurt << 1;
					m_spe_state = ADActivity.ANI_SPE_CRIT;
				}

			} else {
				hurt = 1;
			}
			m_hp -= hurt;
			if (m_hp <= 0) {
				setAction(ADActivity.ANI_ACTION_DEAD);

			}
		}

	}

	/**
	 * A bee moves right 10 pixels per animation step and knocks its aim to the dead action each
	 * step, so it relies on caseWait having set m_aim. It is removed at MAP_MAX_LENGTH. Other
	 * animals return to waiting when their fruit stock runs out or their target is lost, and they
	 * fire on the shoot frame.
	 */
	void caseAtt(int length) {
		if (this.m_type == ADActivity.ANI_TYPE_BEE) {
			m_x += 10;
			if (m_aim.m_action != ADActivity.MAN_ACTION_DEAD) {
				m_aim.setAction(ADActivity.MAN_ACTION_DEAD);
			}
			if (m_x >= ADActivity.MAP_MAX_LENGTH) {
				setDead();
			}

		} else {
			if (ADActivity.screen_widht == 240) {
				if (ADView240.s_copy_fruit[m_fruit_type] == 0) {
					setAction(ADActivity.ANI_ACTION_WAIT);
				}
			} else if (ADActivity.screen_widht == 854) {
				if (ADView854.s_copy_fruit[m_fruit_type] == 0) {
					setAction(ADActivity.ANI_ACTION_WAIT);
				}
			} else if (ADActivity.screen_widht == 800) {
				if (ADView800.s_copy_fruit[m_fruit_type] == 0) {
					setAction(ADActivity.ANI_ACTION_WAIT);
				}
			} else if (ADView.s_copy_fruit[m_fruit_type] == 0) {
				setAction(ADActivity.ANI_ACTION_WAIT);
			}
			// Retargets when the target is gone or when its front edge, m_x minus half its attack
			// size, is behind this animal: the aim is dropped, so the wait step picks a new one.
			if (m_aim == null || m_aim.m_action == ADActivity.MAN_ACTION_DEAD || m_aim.m_action == ADActivity.MAN_ACTION_DOWN
					|| m_aim.m_dead
					|| ((m_aim.m_x - ADActivity.MAN_ATT_SIZE[m_aim.m_type] / 2) < m_x)) {
				System.out.println("重新瞄准");
				m_aim = null;
				setAction(ADActivity.ANI_ACTION_WAIT);
			}
			// Loaded itself refuses while a fruit is still flying, so holding on this frame does
			// not fire twice.
			if (m_frame == ADActivity.ANI_SHOOT_FRAME[m_type]) {
				Loaded();
			}
		}

	}

	void setDead() {
		m_dead = true;
	}

	/**
	 * Once the last death frame is reached the animal is flagged dead, and updateAnimal stops
	 * drawing it.
	 */
	void caseDead(int length) {
		if (m_frame == length - 1) {
			setDead();
		}
	}

	/**
	 * A hamster plays its sequence once and holds the last frame, with no wait, attack or death
	 * logic.
	 */
	void act(SpriteX sp) {
		int length = sp.getSequenceLength(m_action);
		if (m_type == ADActivity.ANI_TYPE_HAMSTER) {// 停在最后一帧
			if (m_frame != length - 1) {
				m_frame++;
			}

		} else {
			switch (m_action) {
			case ADActivity.ANI_ACTION_WAIT:
				m_frame = (m_frame + 1) % length;
				caseWait();
				break;
			case ADActivity.ANI_ACTION_ATTACK:
				// The attack sequence holds on its last frame while a fruit is in flight and wraps
				// to frame 0 only after the fruit is cleared.
				if (m_frame < (length - 1)) {
					m_frame++;
				} else if (m_Fruit == null) {
					if (m_frame == (length - 1)) {
						m_frame = 0;
					}
				}
				caseAtt(length);
				break;
			case ADActivity.ANI_ACTION_DEAD:
				m_frame = m_frame + 1;
				caseDead(length);
				break;
			default:
				break;
			}
		}

	}
}
