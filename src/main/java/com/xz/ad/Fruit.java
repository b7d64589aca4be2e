/*
 * Models one thrown fruit whose stats come from per-type tables plus tech bonuses. Animal.Loaded
 * builds it and calls setShoot, then Animal.updateShoot calls updateFruit every frame until m_ok
 * is true. The fruit flies right toward one human, calls Human.hurt once on contact and plays a
 * bomb animation. m_ok is set when the bomb animation reaches its last frame, or at once if the
 * target is null or dead.
 */
package com.xz.ad;

public class Fruit {
	int m_type = 0;
	int m_frame = 0;
	int m_action = ADActivity.FRUIT_ACTION_FLY;
	int m_x = 0;
	int m_y = 0;
	int m_attack = 0;
	int m_move_v = 0;
	int m_weight = 0;

	int m_hard = 0;

	int m_dizzy = 0;

	int m_crit = 0;

	Human m_man = null;
	Animal m_ani = null;
	boolean m_ok = false;

	public Fruit(int type) {
		m_type = type;
		initFruit();
		creatManbyTech();
		creatManbyVirtue();
	}

	void initFruit() {
		m_attack = ADActivity.FRUIT_START_ATT;
		m_weight = ADActivity.FRUIT_WEIGHT[m_type];
		m_hard = ADActivity.FRUIT_HARD[m_type];
		m_dizzy = ADActivity.FRUIT_DIZZY[m_type];
		m_crit = ADActivity.FRUIT_CRIT[m_type];
	}

	/**
	 * For example, hardness 3 adds 6 to attack.
	 */
	void creatManbyVirtue() {
		m_attack += m_hard << 1;
	}

	/**
	 * Tech slots 0, 1 and 2 raise hardness, crit and dizziness. This runs before creatManbyVirtue,
	 * so the hardness bonus also raises attack.
	 */
	void creatManbyTech() {
		if (ADActivity.screen_widht == 240) {
			m_hard += ADView240.s_skill.getTechNum(0);
			m_crit += ADView240.s_skill.getTechNum(1);
			m_dizzy += ADView240.s_skill.getTechNum(2);
		} else if (ADActivity.screen_widht == 854) {
			m_hard += ADView854.s_skill.getTechNum(0);
			m_crit += ADView854.s_skill.getTechNum(1);
			m_dizzy += ADView854.s_skill.getTechNum(2);
		} else if (ADActivity.screen_widht == 800) {
			m_hard += ADView800.s_skill.getTechNum(0);
			m_crit += ADView800.s_skill.getTechNum(1);
			m_dizzy += ADView800.s_skill.getTechNum(2);
		} else {
			m_hard += ADView.s_skill.getTechNum(0);
			m_crit += ADView.s_skill.getTechNum(1);
			m_dizzy += ADView.s_skill.getTechNum(2);
		}
	}

	void debugNum() {
		System.out.println("水果" + ADActivity.FRU_NAME[m_type] + " 攻击:"
				+ this.m_attack + " 晕眩:" + this.m_dizzy);
	}

	void setShoot(int x, int y, Human man, Animal ani) {
		m_x = x;
		m_y = y;
		m_man = man;
		m_ani = ani;
	}

	void updateFruit(Graphics g, int offx) {
		int x = m_x + offx;
		int y = m_y;
		// m_y stays 0 until setShoot places the fruit, and nothing is drawn or moved before then.
		if (y != 0) {
			if (ADActivity.screen_widht == 240) {
				ADView240.spx_aciton_fru[m_type].paint3(g, x, y, m_frame, m_action);
				nextFrame(ADView240.spx_aciton_fru[m_type]);
			} else if (ADActivity.screen_widht == 854) {
				ADView854.spx_aciton_fru[m_type].paint3(g, x, y, m_frame, m_action);
				nextFrame(ADView854.spx_aciton_fru[m_type]);
			} else if (ADActivity.screen_widht == 800) {
				ADView800.spx_aciton_fru[m_type].paint3(g, x, y, m_frame, m_action);
				nextFrame(ADView800.spx_aciton_fru[m_type]);
			} else {
				ADView.spx_aciton_fru[m_type].paint3(g, x, y, m_frame, m_action);
				nextFrame(ADView.spx_aciton_fru[m_type]);
			}
			act();
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		}

	}

	/**
	 * The fly animation loops. The bomb animation counts up once and marks the fruit finished on
	 * its last frame.
	 */
	void nextFrame(SpriteX sp) {
		if (m_action == ADActivity.FRUIT_ACTION_FLY) {
			m_frame = (m_frame + 1) % sp.getSequenceLength(m_action);

		} else {
			int length = sp.getSequenceLength(m_action);
			m_frame += 1;
			if (m_frame == (length - 1)) {
				m_ok = true;
			}
		}
	}

	void act() {
		if (m_action == ADActivity.FRUIT_ACTION_FLY) {
			// Speed is half the thrower's range divided by weight; range 100 and weight 5 give
			// (100 / 5) >> 1 = 10 pixels per frame.
			m_move_v = (m_ani.m_power / m_weight) >> 1;
			m_x += m_move_v;
			if (m_man == null) {
				m_ok = true;
			} else if (m_man.m_dead) {
				m_ok = true;
			} else if ((m_x + 16) >= m_man.m_x) {
				m_x = m_man.m_x - ADActivity.MAP_SMALLSIZE;
				m_action = ADActivity.FRUIT_ACTION_BOMB;
				m_frame = 0;
				m_man.hurt(this);
			}
		}
	}
}
