/*
 * Holds the font settings of one ButtonStyle as public fields; size starts at 12 until it is set.
 */
package com.obvanex.appcloud.core.style;

/**
 * 字体：名称、大小、Typeface 样式。
 */
public final class Font {
	final ButtonStyle style;
	public String family;
	public int size = 12;
	public int typefaceStyle;

	public Font(ButtonStyle style) {
		this.style = style;
	}
}
