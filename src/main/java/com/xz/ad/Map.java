/*
 * Keeps a horizontally scrolling map view and a hand cursor over it, draws both each frame, and
 * turns held arrow keys into cursor movement and scrolling. Every method picks one of four view
 * classes by ADActivity.screen_widht: ADView240, ADView854, ADView800, or ADView for any other
 * width. It then uses that class's images, sprites and key state. updateHand reads the keys, moves
 * m_handx and m_handy, and sets m_move_v and m_state. moveMap then scrolls m_viewx by m_move_v,
 * and resets both values when no horizontal key is held.
 */
package com.xz.ad;

import android.graphics.Color;

public class Map {
	/**
	 * Horizontal scroll offset added to every map x when drawing; it starts at 0, and moveMap
	 * makes it negative to scroll right.
	 */
	int m_viewx;
	int m_viewy;
	/**
	 * One of ADActivity.MAP_STAY, MAP_LEFT or MAP_RIGHT; updateHand sets it when the cursor nears
	 * a screen edge, and moveMap sets it back to MAP_STAY once no horizontal key is held.
	 */
	int m_state;
	/**
	 * Per-frame horizontal step that updateHand sets while left or right is held and moveMap
	 * reads; it is 0 whenever neither key is held, so the map does not scroll.
	 */
	int m_move_v;
	/**
	 * Cursor position in map coordinates; m_handy moves by whole rows of MAP_BIGSIZE between
	 * MAP_START_Y and MAP_ENDY.
	 */
	int m_handx;
	int m_handy;
	/**
	 * Edge margin used by the 800 and default branches: the cursor x is kept between 40 + hw = 60
	 * and 854 - hw = 834, the same limits the 240 and 854 branches write as literals.
	 */
	static int hw = 20;

	public Map() {
		this.m_viewx = 0;
		this.m_viewy = 0;
		this.m_state = ADActivity.MAP_STAY;
		this.m_move_v = 0;
		this.m_handx = 0;
		this.m_handy = 0;
		// The final start x is 40, which getHandX reports as 0.
		this.m_handx = 40;
		this.m_handy = ADActivity.MAP_START_Y;
	}

	int getViewX() {
		return this.m_viewx;
	}

	/**
	 * Returns the cursor x relative to its start of 40; for example, m_handx 60 gives 20.
	 */
	int getHandX() {
		return this.m_handx - 40;
	}

	/**
	 * Draws with the current m_viewx and scrolls afterwards, so a scroll step shows on the next
	 * frame.
	 */
	void updateMap(Graphics g) {
		this.drawMap(g);
		this.moveMap();
	}

	/**
	 * Draws the two halves of a fixed frame image at x = depth, with the same anchor value 36 for
	 * both; the lower half uses the upper image's height as its y, so it sits directly under the
	 * upper half.
	 */
	void drawFix(Graphics g, int depth) {
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		if (ADActivity.screen_widht == 240) {
			g.drawImage(ADView240.img_map_up, depth, 0, 36);
			g.drawImage(ADView240.img_map_down, depth, ADView240.img_map_up.getHeight(), 36);
		} else if (ADActivity.screen_widht == 854) {
			g.drawImage(ADView854.img_map_up, depth, 0, 36);
			g.drawImage(ADView854.img_map_down, depth, ADView854.img_map_up.getHeight(), 36);
		} else if (ADActivity.screen_widht == 800) {
			g.drawImage(ADView800.img_map_up, depth, 0, 36);
			g.drawImage(ADView800.img_map_down, depth, ADView800.img_map_up.getHeight(), 36);
		} else {
			g.drawImage(ADView.img_map_up, depth, 0, 36);
			g.drawImage(ADView.img_map_down, depth, ADView.img_map_up.getHeight(), 36);
		}
	}

	/**
	 * Fills the screen with a solid colour, draws the background and the map sprite at m_viewx,
	 * then draws three strip images, one per row; each branch does this with its own view class's
	 * images.
	 */
	void drawMap(Graphics g) {
		if (ADActivity.screen_widht == 240) {
			ADView240.t_FillRect(g, Color.rgb(102, 241, 254), 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawImage(ADView240.img_bg, this.m_viewx, 0);
			this.drawElement(g, 0);
			// Sets the full-screen clip again after the sprite paint and before the strips are
			// drawn.
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);

			// Each strip's y puts its bottom edge on the bottom of row i, which is MAP_START_Y +
			// MAP_BIGSIZE * (i + 1) minus the image height; so strip 0 ends at MAP_START_Y +
			// MAP_BIGSIZE.
			for (int i = 0; i < 3; ++i) {
				g.drawImage(ADView240.img_bj, ADActivity.ANI_MAX_CHOOSE_LINE + this.m_viewx, ADActivity.MAP_START_Y
						+ ADActivity.MAP_BIGSIZE - ADView240.img_bj.getHeight() + ADActivity.MAP_BIGSIZE * i, 0);
			}
			// Ends the 240 branch early; the other branches reach the end of the method instead,
			// with the same result.
			return;
		}
		else if (ADActivity.screen_widht == 854) {
			ADView854.t_FillRect(g, Color.rgb(102, 241, 254), 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawImage(ADView854.img_bg, this.m_viewx, 0);
			this.drawElement(g, 0);
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			for (int i = 0; i < 3; ++i) {
				g.drawImage(ADView854.img_bj, ADActivity.ANI_MAX_CHOOSE_LINE + this.m_viewx, ADActivity.MAP_START_Y
						+ ADActivity.MAP_BIGSIZE - ADView854.img_bj.getHeight() + ADActivity.MAP_BIGSIZE * i, 0);
			}
		} else if (ADActivity.screen_widht == 800) {
			ADView800.t_FillRect(g, Color.rgb(102, 241, 254), 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawImage(ADView800.img_bg, this.m_viewx, 0);
			this.drawElement(g, 0);
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);

			for (int i = 0; i < 3; ++i) {
				g.drawImage(ADView800.img_bj, ADActivity.ANI_MAX_CHOOSE_LINE + this.m_viewx, ADActivity.MAP_START_Y
						+ ADActivity.MAP_BIGSIZE - ADView800.img_bj.getHeight() + ADActivity.MAP_BIGSIZE * i, 0);
			}

		} else {
			ADView.t_FillRect(g, Color.rgb(102, 241, 254), 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
			g.drawImage(ADView.img_bg, this.m_viewx, 0);
			this.drawElement(g, 0);
			g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);

			for (int i = 0; i < 3; ++i) {
				g.drawImage(ADView.img_bj, ADActivity.ANI_MAX_CHOOSE_LINE + this.m_viewx, ADActivity.MAP_START_Y
						+ ADActivity.MAP_BIGSIZE - ADView.img_bj.getHeight() + ADActivity.MAP_BIGSIZE * i, 0);
			}
		}
	}

	/**
	 * Paints frame 0 of sequence road of the map sprite at y = SCREEN_HEIGHT_HALF, shifted by
	 * m_viewx so it scrolls with the background; drawMap passes road 0.
	 */
	void drawElement(Graphics g, int road) {
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);

		if (ADActivity.screen_widht == 240) {
			ADView240.spx_map.paint3(g, this.m_viewx + ADActivity.MAP_ELEMENT_OFFX, ADActivity.SCREEN_HEIGHT_HALF, 0,
					road);
		} else if (ADActivity.screen_widht == 854) {
			ADView854.spx_map.paint3(g, this.m_viewx + ADActivity.MAP_ELEMENT_OFFX, ADActivity.SCREEN_HEIGHT_HALF, 0,
					road);
		} else if (ADActivity.screen_widht == 800) {
			ADView800.spx_map.paint3(g, this.m_viewx + ADActivity.MAP_ELEMENT_OFFX, ADActivity.SCREEN_HEIGHT_HALF, 0,
					road);
		} else {
			ADView.spx_map.paint3(g, this.m_viewx + ADActivity.MAP_ELEMENT_OFFX, ADActivity.SCREEN_HEIGHT_HALF, 0,
					road);
		}
	}

	/**
	 * Draws the cursor at its screen position first, then handles at most one key per call, in the
	 * order left, right, up, down, fire, so a move shows on the next draw. Up and down call
	 * releaseAllKey after their step; left and right do not, so their pressed state is still there
	 * for moveMap's own checkKeyPress calls.
	 */
	void updateHand(Graphics g) {

		if (ADActivity.screen_widht == 240) {
			int dimsionWidht = 20;
			ADView240.drawHand(g, this.m_handx + this.m_viewx, this.m_handy + ADActivity.GAME_HAND_OFFY);

			if (ADView240.checkKeyPress(ADActivity.GKEY_LEFT)) {
				// The next line keeps m_move_v at MAP_MOVE_MAX_V whenever MAP_MOVE_V is positive,
				// because MAP_MOVE_MAX_V + MAP_MOVE_V then exceeds the maximum.
				this.m_move_v = ADActivity.MAP_MOVE_MAX_V;
				this.m_move_v = this.m_move_v + ADActivity.MAP_MOVE_V > ADActivity.MAP_MOVE_MAX_V ? ADActivity.MAP_MOVE_MAX_V
						: this.m_move_v + ADActivity.MAP_MOVE_V;
				this.m_handx -= this.m_move_v;
				// Keeps the cursor x at 60 or more in map coordinates.
				if (this.m_handx < 60) {
					this.m_handx = 60;
				}

				// Flags MAP_LEFT when the cursor's screen x, m_handx + m_viewx, falls below 60;
				// for example, m_handx 60 with m_viewx -10 gives 50.
				if (this.m_handx + this.m_viewx < 60) {
					this.m_state = ADActivity.MAP_LEFT;
				}

			} else if (ADView240.checkKeyPress(ADActivity.GKEY_RIGHT)) {
				this.m_move_v = ADActivity.MAP_MOVE_MAX_V;
				this.m_move_v = this.m_move_v + ADActivity.MAP_MOVE_V > ADActivity.MAP_MOVE_MAX_V ? ADActivity.MAP_MOVE_MAX_V
						: this.m_move_v + ADActivity.MAP_MOVE_V;
				this.m_handx += this.m_move_v;
				// 834 is the same bound as 854 - hw in the other branches.
				if (this.m_handx > 834) {
					this.m_handx = 834;
				}

				// Flags MAP_RIGHT when the map x, taken without m_viewx, passes SCREEN_WIDTH - 20.
				if (this.m_handx > ADActivity.SCREEN_WIDTH - dimsionWidht) {
					this.m_state = ADActivity.MAP_RIGHT;
				}

			} else if (ADView240.checkKeyPress(ADActivity.GKEY_UP)) {
				// Moves up one row of MAP_BIGSIZE, wrapping to MAP_ENDY when the step would go
				// above MAP_START_Y.
				this.m_handy = this.m_handy - ADActivity.MAP_BIGSIZE < ADActivity.MAP_START_Y ? ADActivity.MAP_ENDY
						: this.m_handy - ADActivity.MAP_BIGSIZE;
				ADView240.releaseAllKey();
			} else if (ADView240.checkKeyPress(ADActivity.GKEY_DOWN)) {
				// Down mirrors up: a step past MAP_ENDY wraps to MAP_START_Y.
				this.m_handy = this.m_handy + ADActivity.MAP_BIGSIZE > ADActivity.MAP_ENDY ? ADActivity.MAP_START_Y
						: this.m_handy + ADActivity.MAP_BIGSIZE;
				ADView240.releaseAllKey();
			} else if (ADView240.checkKeyPress(ADActivity.GKEY_FIRE)) {
				// Only this branch also opens the shop on level 0, and only while s_teachStep is
				// below 13; level 0 at step 13 does nothing, and any other level opens it.
				if (ADView240.s_level == 0 && ADView240.s_teachStep < 13) {
					ADView240.setShop();
				} else if (ADView240.s_level != 0) {
					ADView240.setShop();
				}
			}
		} else if (ADActivity.screen_widht == 854) {
			int dimsionWidht = 20;

			ADView854.drawHand(g, this.m_handx + this.m_viewx, this.m_handy + ADActivity.GAME_HAND_OFFY);

			if (ADView854.checkKeyPress(ADActivity.GKEY_LEFT)) {
				this.m_move_v = ADActivity.MAP_MOVE_MAX_V;
				this.m_move_v = this.m_move_v + ADActivity.MAP_MOVE_V > ADActivity.MAP_MOVE_MAX_V ? ADActivity.MAP_MOVE_MAX_V
						: this.m_move_v + ADActivity.MAP_MOVE_V;
				this.m_handx -= this.m_move_v;
				if (this.m_handx < 60) {
					this.m_handx = 60;
				}

				if (this.m_handx + this.m_viewx < 60) {
					this.m_state = ADActivity.MAP_LEFT;
				}

			} else if (ADView854.checkKeyPress(ADActivity.GKEY_RIGHT)) {
				this.m_move_v = ADActivity.MAP_MOVE_MAX_V;
				this.m_move_v = this.m_move_v + ADActivity.MAP_MOVE_V > ADActivity.MAP_MOVE_MAX_V ? ADActivity.MAP_MOVE_MAX_V
						: this.m_move_v + ADActivity.MAP_MOVE_V;
				this.m_handx += this.m_move_v;
				if (this.m_handx > 834) {
					this.m_handx = 834;
				}

				if (this.m_handx > ADActivity.SCREEN_WIDTH - dimsionWidht) {
					this.m_state = ADActivity.MAP_RIGHT;
				}

			} else if (ADView854.checkKeyPress(ADActivity.GKEY_UP)) {
				this.m_handy = this.m_handy - ADActivity.MAP_BIGSIZE < ADActivity.MAP_START_Y ? ADActivity.MAP_ENDY
						: this.m_handy - ADActivity.MAP_BIGSIZE;
				ADView854.releaseAllKey();
			} else if (ADView854.checkKeyPress(ADActivity.GKEY_DOWN)) {
				this.m_handy = this.m_handy + ADActivity.MAP_BIGSIZE > ADActivity.MAP_ENDY ? ADActivity.MAP_START_Y
						: this.m_handy + ADActivity.MAP_BIGSIZE;
				ADView854.releaseAllKey();
			} else if (ADView854.checkKeyPress(ADActivity.GKEY_FIRE) && ADView854.s_level != 0) {
				ADView854.setShop();
			}
		} else if (ADActivity.screen_widht == 800) {
			ADView800.drawHand(g, this.m_handx + this.m_viewx, this.m_handy + ADActivity.GAME_HAND_OFFY);

			if (ADView800.checkKeyPress(ADActivity.GKEY_LEFT)) {
				this.m_move_v = ADActivity.MAP_MOVE_MAX_V;
				this.m_move_v = this.m_move_v + ADActivity.MAP_MOVE_V > ADActivity.MAP_MOVE_MAX_V ? ADActivity.MAP_MOVE_MAX_V
						: this.m_move_v + ADActivity.MAP_MOVE_V;
				this.m_handx -= this.m_move_v;
				// 40 + hw is 60, the same lower limit that the 240 and 854 branches write as a
				// literal.
				if (this.m_handx < 40 + Map.hw) {
					this.m_handx = 40 + Map.hw;
				}

				if (this.m_handx + this.m_viewx < 40 + Map.hw) {
					this.m_state = ADActivity.MAP_LEFT;
				}

			} else if (ADView800.checkKeyPress(ADActivity.GKEY_RIGHT)) {
				this.m_move_v = ADActivity.MAP_MOVE_MAX_V;
				this.m_move_v = this.m_move_v + ADActivity.MAP_MOVE_V > ADActivity.MAP_MOVE_MAX_V ? ADActivity.MAP_MOVE_MAX_V
						: this.m_move_v + ADActivity.MAP_MOVE_V;
				this.m_handx += this.m_move_v;
				if (this.m_handx > 854 - Map.hw) {
					this.m_handx = 854 - Map.hw;
				}

				if (this.m_handx > ADActivity.SCREEN_WIDTH - Map.hw) {
					this.m_state = ADActivity.MAP_RIGHT;
				}

			} else if (ADView800.checkKeyPress(ADActivity.GKEY_UP)) {
				this.m_handy = this.m_handy - ADActivity.MAP_BIGSIZE < ADActivity.MAP_START_Y ? ADActivity.MAP_ENDY
						: this.m_handy - ADActivity.MAP_BIGSIZE;
				ADView800.releaseAllKey();
			} else if (ADView800.checkKeyPress(ADActivity.GKEY_DOWN)) {
				this.m_handy = this.m_handy + ADActivity.MAP_BIGSIZE > ADActivity.MAP_ENDY ? ADActivity.MAP_START_Y
						: this.m_handy + ADActivity.MAP_BIGSIZE;
				ADView800.releaseAllKey();
			} else if (ADView800.checkKeyPress(ADActivity.GKEY_FIRE) && ADView800.s_level != 0) {
				ADView800.setShop();
			}
		} else {
			ADView.drawHand(g, this.m_handx + this.m_viewx, this.m_handy + ADActivity.GAME_HAND_OFFY);

			if (ADView.checkKeyPress(ADActivity.GKEY_LEFT)) {
				this.m_move_v = ADActivity.MAP_MOVE_MAX_V;
				this.m_move_v = this.m_move_v + ADActivity.MAP_MOVE_V > ADActivity.MAP_MOVE_MAX_V ? ADActivity.MAP_MOVE_MAX_V
						: this.m_move_v + ADActivity.MAP_MOVE_V;
				this.m_handx -= this.m_move_v;
				if (this.m_handx < 40 + Map.hw) {
					this.m_handx = 40 + Map.hw;
				}

				if (this.m_handx + this.m_viewx < 40 + Map.hw) {
					this.m_state = ADActivity.MAP_LEFT;
				}

			} else if (ADView.checkKeyPress(ADActivity.GKEY_RIGHT)) {
				this.m_move_v = ADActivity.MAP_MOVE_MAX_V;
				this.m_move_v = this.m_move_v + ADActivity.MAP_MOVE_V > ADActivity.MAP_MOVE_MAX_V ? ADActivity.MAP_MOVE_MAX_V
						: this.m_move_v + ADActivity.MAP_MOVE_V;
				this.m_handx += this.m_move_v;
				if (this.m_handx > 854 - Map.hw) {
					this.m_handx = 854 - Map.hw;
				}

				if (this.m_handx > ADActivity.SCREEN_WIDTH - Map.hw) {
					this.m_state = ADActivity.MAP_RIGHT;
				}

			} else if (ADView.checkKeyPress(ADActivity.GKEY_UP)) {
				this.m_handy = this.m_handy - ADActivity.MAP_BIGSIZE < ADActivity.MAP_START_Y ? ADActivity.MAP_ENDY
						: this.m_handy - ADActivity.MAP_BIGSIZE;
				ADView.releaseAllKey();
			} else if (ADView.checkKeyPress(ADActivity.GKEY_DOWN)) {
				this.m_handy = this.m_handy + ADActivity.MAP_BIGSIZE > ADActivity.MAP_ENDY ? ADActivity.MAP_START_Y
						: this.m_handy + ADActivity.MAP_BIGSIZE;
				ADView.releaseAllKey();
			} else if (ADView.checkKeyPress(ADActivity.GKEY_FIRE) && ADView.s_level != 0) {
				ADView.setShop();
			}
		}

		// Restores the full-screen clip for whatever is drawn after the cursor.
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
	}

	/**
	 * Scrolls the view by the m_move_v that updateHand set. Left wins when both keys are held, and
	 * releasing both keys returns to MAP_STAY with zero speed.
	 */
	void moveMap() {

		if (ADActivity.screen_widht == 240) {
			if (ADView240.checkKeyPress(ADActivity.GKEY_LEFT) || ADView240.checkKeyPress(ADActivity.GKEY_RIGHT)) {
				if (ADView240.checkKeyPress(ADActivity.GKEY_LEFT)) {
					// Scrolling left adds m_move_v unless that would make m_viewx positive, in
					// which case m_viewx keeps its old value instead of stopping at 0: -5 plus a
					// step of 10 would be 5, so it stays -5.
					this.m_viewx = this.m_viewx + this.m_move_v > 0 ? this.m_viewx : this.m_viewx + this.m_move_v;
				} else if (ADView240.checkKeyPress(ADActivity.GKEY_RIGHT)) {
					// Scrolling right subtracts m_move_v unless m_viewx - step - SCREEN_WIDTH
					// would fall below -854; on a 480-wide screen with step 10, m_viewx -370 would
					// give -860, so it stays -370.
					this.m_viewx = this.m_viewx - this.m_move_v - ADActivity.SCREEN_WIDTH < -854 ? this.m_viewx
							: this.m_viewx - this.m_move_v;
				}
			} else {
				// With no horizontal key held, this clears the edge state and the speed, so the
				// map does not scroll again until updateHand sets m_move_v.
				this.m_state = ADActivity.MAP_STAY;
				this.m_move_v = 0;
			}
		} else if (ADActivity.screen_widht == 854) {
			if (ADView854.checkKeyPress(ADActivity.GKEY_LEFT) || ADView854.checkKeyPress(ADActivity.GKEY_RIGHT)) {
				if (ADView854.checkKeyPress(ADActivity.GKEY_LEFT)) {
					this.m_viewx = this.m_viewx + this.m_move_v > 0 ? this.m_viewx : this.m_viewx + this.m_move_v;
				} else if (ADView854.checkKeyPress(ADActivity.GKEY_RIGHT)) {
					this.m_viewx = this.m_viewx - this.m_move_v - ADActivity.SCREEN_WIDTH < -854 ? this.m_viewx
							: this.m_viewx - this.m_move_v;
				}
			} else {
				this.m_state = ADActivity.MAP_STAY;
				this.m_move_v = 0;
			}
		} else if (ADActivity.screen_widht == 800) {
			if (ADView800.checkKeyPress(ADActivity.GKEY_LEFT) || ADView800.checkKeyPress(ADActivity.GKEY_RIGHT)) {
					if (ADView800.checkKeyPress(ADActivity.GKEY_LEFT)) {
						this.m_viewx = this.m_viewx + this.m_move_v > 0 ? this.m_viewx : this.m_viewx + this.m_move_v;
					} else if (ADView800.checkKeyPress(ADActivity.GKEY_RIGHT)) {
						this.m_viewx = this.m_viewx - this.m_move_v - ADActivity.SCREEN_WIDTH < -854 ? this.m_viewx
							: this.m_viewx - this.m_move_v;
					}
			} else {
				this.m_state = ADActivity.MAP_STAY;
				this.m_move_v = 0;
			}
		} else {
				if (ADView.checkKeyPress(ADActivity.GKEY_LEFT) || ADView.checkKeyPress(ADActivity.GKEY_RIGHT)) {
					if (ADView.checkKeyPress(ADActivity.GKEY_LEFT)) {
						this.m_viewx = this.m_viewx + this.m_move_v > 0 ? this.m_viewx : this.m_viewx + this.m_move_v;
					} else if (ADView.checkKeyPress(ADActivity.GKEY_RIGHT)) {
						this.m_viewx = this.m_viewx - this.m_move_v - ADActivity.SCREEN_WIDTH < -854 ? this.m_viewx
							: this.m_viewx - this.m_move_v;
					}
			} else {
				this.m_state = ADActivity.MAP_STAY;
				this.m_move_v = 0;
			}
		}
	}
}
