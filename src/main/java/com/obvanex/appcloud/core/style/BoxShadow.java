/*
 * Holds a button's box-shadow blur radius, offsets and color as public fields, linked to its
 * owning ButtonStyle.
 */
package com.obvanex.appcloud.core.style;

/**
 * 按钮阴影。
 */
public final class BoxShadow {
	final ButtonStyle style;
	public float radius;
	public float dx;
	public float dy;
	public int color;

	public BoxShadow(ButtonStyle style) {
		this.style = style;
	}
}
