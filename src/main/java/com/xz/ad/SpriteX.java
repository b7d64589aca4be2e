/*
 * The constructor reads the whole text once into two int tables and decodes the bitmap, and
 * nothing is parsed after that. paint3 takes its frame and action from the caller. m_action and
 * m_frame back paint, nextFrame and nextFrame2 for a sprite with a single owner, and setAction
 * restarts the frame at zero when the sequence changes.
 */
package com.xz.ad;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An animation read from a .sprite text file and cut from one drawable. A line
 * "f SRC_X SRC_Y W H DX DY" is a frame: that rectangle of the drawable, drawn with its top-left
 * at the anchor plus (DX, DY). A line "a F0 F1 ..." is an action: frame indices in play order.
 * Other lines (blank, '#') are skipped. One instance may be shared, so paint3 keeps no state.
 */
public class SpriteX {
	Bitmap m_img;
	int[][] m_frames;
	int[][] m_actions;
	int m_action = 0;
	int m_frame = 0;

	public SpriteX(String path, int drawableId) {
		Vector frames = new Vector();
		Vector actions = new Vector();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					SpriteX.class.getResourceAsStream(path)));
			String line;
			while ((line = in.readLine()) != null) {
				// Trimming first stops leading spaces from making an empty first word; frames and
				// actions are each numbered from 0 in file order.
				String[] w = line.trim().split("\\s+");
				if (w[0].equals("f") || w[0].equals("a")) {
					int[] v = new int[w.length - 1];
					for (int i = 0; i < v.length; i++) {
						v[i] = Integer.parseInt(w[i + 1]);
					}
					(w[0].equals("f") ? frames : actions).addElement(v);
				}
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("cannot read sprite " + path, e);
		}
		m_frames = new int[frames.size()][];
		frames.copyInto(m_frames);
		m_actions = new int[actions.size()][];
		actions.copyInto(m_actions);
		m_img = BitmapFactory.decodeResource(ADActivity.activity.getResources(), drawableId);
	}

	/**
	 * Draws through a clip of the frame's own area, then opens the clip to the screen again so
	 * that text drawn next is not cut.
	 */
	public void paint3(Graphics g, int x, int y, int frame, int action) {
		int[] seq = m_actions[action];
		// The index wraps and negatives are folded, so frame 6 of a four-frame action shows entry
		// 2.
		int[] f = m_frames[seq[Math.abs(frame) % seq.length]];
		g.setClip(x + f[4], y + f[5], f[2], f[3]);
		// Anchor 20 is TOP|LEFT, and shifting by the source corner puts source pixel (SRC_X,
		// SRC_Y) at (x + DX, y + DY), inside the clip.
		g.drawImage(m_img, x + f[4] - f[0], y + f[5] - f[1], 20);
		g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
	}

	public void paint(Graphics g, int x, int y) {
		paint3(g, x, y, m_frame, m_action);
	}

	public void nextFrame() {
		m_frame = (m_frame + 1) % m_actions[m_action].length;
	}

	/**
	 * Plays once: true, and no step, when the current frame is the action's last.
	 */
	public boolean nextFrame2() {
		if (m_frame >= m_actions[m_action].length - 1) {
			return true;
		}
		m_frame++;
		return false;
	}

	public int getAction() {
		return m_action;
	}

	public void setAction(int action) {
		m_action = action;
		m_frame = 0;
	}

	public int getSequenceLength(int action) {
		return m_actions[action].length;
	}
}
