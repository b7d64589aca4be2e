/*
 * Holds one plant placed in a numbered farm slot, paints it with the sprite for its type, and
 * advances its animation. The start sequence plays once, then the OK sequence loops. Each paint
 * and frame step picks the sprite array of the view class that matches ADActivity.screen_widht.
 */
package com.xz.ad;

public class Plant
{
	/**
	 * Slot index: num % 3 gives the column and num / 3 gives the row.
	 */
	int m_num;
	int m_type;
	int m_frame;
	int m_action;
	int m_x;
	int m_y;
	
	public Plant(int type_, int num_)
	{
		this.m_num = 0;
		this.m_type = 0;
		this.m_frame = 0;
		this.m_action = ADActivity.PLNAT_ACTION_START;
		this.m_x = 0;
		this.m_y = 0;
		this.m_type = type_;
		this.m_num = num_;
		// Each row is offset by FARM_GRADE_OFF in x as well as by FARM_HAND_OFF_Y in y; for num 4
		// (column 1, row 1), x = FARM_HAND_X + FARM_HAND_OFF_X + FARM_GRADE_OFF and y =
		// FARM_HAND_Y + FARM_HAND_OFF_Y.
		int x = ADActivity.FARM_HAND_X + this.m_num % 3 * ADActivity.FARM_HAND_OFF_X + this.m_num / 3 * ADActivity.FARM_GRADE_OFF;
		int y = ADActivity.FARM_HAND_Y + this.m_num / 3 * ADActivity.FARM_HAND_OFF_Y;
		this.m_x = x;
		this.m_y = y;
	}
	
	/**
	 * Jumps straight to the OK sequence and leaves m_frame as it is.
	 */
	void setOK()
	{
		this.m_action = ADActivity.PLANT_ACTION_OK;
	}
	
	/**
	 * m_type indexes spx_plant, while m_action and m_frame pick the sequence and frame painted at
	 * the slot position.
	 */
	void updatePlant(Graphics graphics)
	{
		graphics.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
		
		if (ADActivity.screen_widht == 240) {
			ADView240.spx_plant[this.m_type].paint3(graphics, this.m_x, this.m_y, this.m_frame, this.m_action);
		} else if (ADActivity.screen_widht == 854) {
			ADView854.spx_plant[this.m_type].paint3(graphics, this.m_x, this.m_y, this.m_frame, this.m_action);
		} else if (ADActivity.screen_widht == 800) {
			ADView800.spx_plant[this.m_type].paint3(graphics, this.m_x, this.m_y, this.m_frame, this.m_action);
		} else {
			ADView.spx_plant[this.m_type].paint3(graphics, this.m_x, this.m_y, this.m_frame, this.m_action);
		}
	}
	
	void nextFrame(SpriteX spx)
	{
		// Only the start sequence takes its length from the spx argument; the looping branches use
		// the screen's own plant sprite.
		if (this.m_action == ADActivity.PLNAT_ACTION_START) {
			int length = spx.getSequenceLength(this.m_action);
			++this.m_frame;
			// The switch happens after the last frame, length - 1, has been painted.
			if (this.m_frame >= length) {
				this.m_action = ADActivity.PLANT_ACTION_OK;
				this.m_frame = 0;
			}
		} else if (ADActivity.screen_widht == 240) {
			// Loops the current sequence: with length 4 the frames go 0, 1, 2, 3, 0.
			this.m_frame = (this.m_frame + 1)
					% ADView240.spx_plant[this.m_type].getSequenceLength(this.m_action);
		} else if (ADActivity.screen_widht == 854) {
			this.m_frame = (this.m_frame + 1)
					% ADView854.spx_plant[this.m_type].getSequenceLength(this.m_action);
		} else if (ADActivity.screen_widht == 800) {
			this.m_frame = (this.m_frame + 1)
					% ADView800.spx_plant[this.m_type].getSequenceLength(this.m_action);
		} else {
			this.m_frame = (this.m_frame + 1)
					% ADView.spx_plant[this.m_type].getSequenceLength(this.m_action);
		}
	}
}
