/*
 * Keeps one Canvas and one Paint for all drawing, so colour, font and style carry over between
 * calls, and each shape method sets fill or stroke itself. Every coordinate, clip rectangles
 * included, passes through the m_tx/m_ty offset. Clipping rests on a single canvas save taken when
 * the wrapper is built, which setClip pops and takes again.
 */
package com.xz.ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * J2ME-style drawing onto an android.graphics.Canvas. Anchors combine HCENTER 1, VCENTER 2,
 * LEFT 4, RIGHT 8, TOP 16, BOTTOM 32 and BASELINE 64; 0 means top-left. Text is drawn with y as
 * its baseline whatever the vertical anchor, as the game lays out its rows and tap areas. setClip
 * replaces the clip instead of narrowing it, and translate shifts later drawing, clips included.
 */
public class Graphics {
	Canvas m_canvas;
	Paint m_paint = new Paint();
	/**
	 * Save count of the canvas as it was before any clip, which setClip restores to.
	 */
	int m_save;
	/**
	 * Accumulated translate offsets, added to every coordinate at draw time rather than applied to
	 * the canvas.
	 */
	int m_tx = 0;
	int m_ty = 0;

	public Graphics(Canvas canvas) {
		m_canvas = canvas;
		m_save = canvas.save();
		setFont(Font.getDefaultFont());
	}

	/**
	 * Android refuses Region.Op.REPLACE, so the unclipped state saved before is restored first.
	 */
	public void setClip(int x, int y, int w, int h) {
		// Popping to m_save drops the previous clip, and saving again gives the next call a point
		// to return to; the new rectangle is in translated coordinates.
		m_canvas.restoreToCount(m_save);
		m_save = m_canvas.save();
		m_canvas.clipRect(x + m_tx, y + m_ty, x + m_tx + w, y + m_ty + h);
	}

	public void translate(int x, int y) {
		m_tx += x;
		m_ty += y;
	}

	public void setColor(int argb) {
		m_paint.setColor(argb);
	}

	public void setFont(Font f) {
		m_paint.setTextSize(f.getSize());
		m_paint.setTypeface(f.getTypeface());
	}

	/**
	 * Fills the current clip.
	 */
	public void drawColor(int argb) {
		m_canvas.drawColor(argb);
	}

	public void drawImage(Bitmap img, int x, int y) {
		drawImage(img, x, y, 0);
	}

	public void drawImage(Bitmap img, int x, int y, int anchor) {
		int w = img.getWidth();
		int h = img.getHeight();
		// HCENTER wins over RIGHT and VCENTER over BOTTOM, while TOP, LEFT and BASELINE leave the
		// point as the top-left; an 8x4 image at (10, 10) with anchor 3 gets its top-left at (6,
		// 8).
		if ((anchor & 1) != 0) {
			x -= w >> 1;
		} else if ((anchor & 8) != 0) {
			x -= w;
		}
		if ((anchor & 2) != 0) {
			y -= h >> 1;
		} else if ((anchor & 32) != 0) {
			y -= h;
		}
		m_canvas.drawBitmap(img, x + m_tx, y + m_ty, null);
	}

	public void drawString(String s, int x, int y, int anchor) {
		float w = m_paint.measureText(s);
		float fx = x;
		if ((anchor & 1) != 0) {
			fx -= w / 2;
		} else if ((anchor & 8) != 0) {
			fx -= w;
		}
		// The shared paint may still be in STROKE from drawRect or drawArc, so text sets it back
		// to FILL.
		m_paint.setStyle(Paint.Style.FILL);
		m_canvas.drawText(s, fx + m_tx, y + m_ty, m_paint);
	}

	public void fillRect(int x, int y, int w, int h) {
		m_paint.setStyle(Paint.Style.FILL);
		m_canvas.drawRect(x + m_tx, y + m_ty, x + m_tx + w, y + m_ty + h, m_paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		m_paint.setStyle(Paint.Style.STROKE);
		m_canvas.drawRect(x + m_tx, y + m_ty, x + m_tx + w, y + m_ty + h, m_paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		m_canvas.drawLine(x1 + m_tx, y1 + m_ty, x2 + m_tx, y2 + m_ty, m_paint);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		m_paint.setStyle(Paint.Style.FILL);
		// J2ME arc sizes are diameters and Canvas takes radii, hence the halving.
		m_canvas.drawRoundRect(new RectF(x + m_tx, y + m_ty, x + m_tx + w, y + m_ty + h), arcW / 2f,
				arcH / 2f, m_paint);
	}

	/**
	 * J2ME angles run counter-clockwise from three o'clock, Android's clockwise.
	 */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		m_paint.setStyle(Paint.Style.FILL);
		// useCenter true closes the arc into a pie slice, while drawArc passes false to get the
		// bare outline.
		m_canvas.drawArc(new RectF(x + m_tx, y + m_ty, x + m_tx + w, y + m_ty + h), -startAngle,
				-arcAngle, true, m_paint);
	}

	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		m_paint.setStyle(Paint.Style.STROKE);
		m_canvas.drawArc(new RectF(x + m_tx, y + m_ty, x + m_tx + w, y + m_ty + h), -startAngle,
				-arcAngle, false, m_paint);
	}
}
