/*
 * Holds text-shadow blur radius, offsets and color for one ButtonStyle, with the same fields as
 * BoxShadow.
 */
package com.obvanex.appcloud.core.style;

/**
 * 文字阴影。
 */
public final class TextShadow {
	final ButtonStyle style;
	public float radius;
	public float dx;
	public float dy;
	public int color;

	public TextShadow(ButtonStyle style) {
		this.style = style;
	}
}
