package com.xz.ad;

import android.graphics.Typeface;

public class Font {
	/** A font set to render glyphs with this font's name. */
	public static final int FACE_PROPORTIONAL = 0x00000040;

	/** Plain style, no special formatting for the text. */
	public static final int STYLE_PLAIN = 0x00000000;

	/** A font set to render glyphs in the default system setting. */
	public static final int FACE_SYSTEM = 0;
	// The constants for size.

	/** Small font size. */
	public static final int SIZE_SMALL = 16;

	/** Medium font size. */
	public static final int SIZE_MEDIUM = 22;

	/** Large font size. */
	public static final int SIZE_LARGE = 40;

	/** Bold text style. */
	public static final int STYLE_BOLD = 1;

	/** Italicized text style. */
	public static final int STYLE_ITALIC = 2;
	/** The default font. */
	private static final Font DEFAULT_FONT = new Font(null, SIZE_MEDIUM);

	/**
	 * Default font underlined style.
	 */
	public static final int STYLE_UNDERLINED = 0x00000004;

	/** The styling of the text shown with this font. */
	private int style;

	/** The face to render glyphs with. */
	private int face;

	/** The size of glyphs in pixels to render with. */
	private int size;

	/** Own typface. */
	private Typeface iTypeface = Typeface.DEFAULT;

	/** Specifies the font width. */
	private int width;
	/** Specifies the font height. */
	private int height;

	/** Specifies the base line. */
	private int baseline;

	public void setWidth(int width) {
		this.width = size;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Reports the font size, not the stored width.
	 */
	public int getWidth() {
		return this.size;
	}

	public int getHeight() {
		return this.height;
	}

	/**
	 * Constructor creates the instance of the font by given typeface and size.
	 * 
	 * @param aTypeface
	 * @param aSize
	 */
	public Font(Typeface aTypeface, int aSize) {
		super();
		if (aTypeface != null) {
			this.iTypeface = aTypeface;
		}
		this.size = aSize;
	}

	public Typeface getTypeface() {
		return this.iTypeface;
	}

	public void setSize(int fontSize) {
		this.size = fontSize;

	}

	public int getSize() {
		return this.size;

	}

	/**
	 * Gets a font for a size specifier. Supported are SIZE_SMALL,
	 * SIZE_MEDIUM and SIZE_LARGE.
	 * 
	 * @param fontSepcifier
	 *            the specifier of the font size
	 * 
	 * @return the font, or the default font for other specifiers
	 * @see #getDefaultFont()
	 */
	public static Font getFont(int fontSepcifier) {
		// A new instance is returned for each known size. SIZE_SMALL gives 22, SIZE_MEDIUM gives
		// 31 and SIZE_LARGE gives 40.
		Font font = null;

		switch (fontSepcifier) {
		case SIZE_SMALL:
			font = new Font(null, SIZE_MEDIUM);
			break;
		case SIZE_LARGE:
			font = new Font(null, SIZE_LARGE);
			break;
		case SIZE_MEDIUM:
			font = new Font(null, 31);
			break;
		default:
			font = Font.getDefaultFont();
			break;
		}
		return font;
	}

	/**
	 * Gets the default system font.
	 * 
	 * @return the default system font
	 */
	public static Font getDefaultFont() {
		return DEFAULT_FONT;
	}

	/**
	 * Creates font by given face, style and size.
	 * 
	 * @param face
	 *            text face
	 * @param style
	 *            text style
	 * @param size
	 *            text size
	 * 
	 * @return font
	 */
	public static Font getFont(int face, int style, int size) {
		// face is not used. Combined styles such as STYLE_BOLD | STYLE_ITALIC, and
		// STYLE_UNDERLINED, return the shared default font and ignore size.
		Font font = null;

		switch (style) {
		case STYLE_PLAIN:
			font = new Font(Typeface.defaultFromStyle(Typeface.NORMAL), size);
			break;
		case STYLE_BOLD:
			font = new Font(Typeface.defaultFromStyle(Typeface.BOLD), size);
			break;
		case STYLE_ITALIC:
			font = new Font(Typeface.defaultFromStyle(Typeface.ITALIC), size);
			break;
		default:
			font = Font.getDefaultFont();
			break;
		}
		return font;
	}

	/**
	 * Calculates stuff for char in this font.
	 * 
	 * @param ch
	 *            the symbol
	 * 
	 * @return the width of a char.
	 */
	public int charWidth(char ch) {

		// Every char is treated as size pixels wide.
		return this.size;
	}

	/**
	 * Determines the string's width in this font.
	 * 
	 * @param str
	 *            the string to determine the width for.
	 * @return the width of the string.
	 */
	public int stringWidth(String str) {
		// Fixed-width estimate: "abc" at size 22 gives 66. A null str throws NullPointerException.
		return str.length() * this.size;

	}

}
