/*
 * Holds a button's border width, radius and per-side colors as public fields, linked to the
 * ButtonStyle that owns them.
 */
package com.obvanex.appcloud.core.style;

/**
 * 边框：宽度、圆角（像素）和四边颜色。
 */
public final class Border {
	final ButtonStyle style;
	public int width;
	public int radius;
	public Spacing color;

	public Border(ButtonStyle style) {
		this.style = style;
	}
}
