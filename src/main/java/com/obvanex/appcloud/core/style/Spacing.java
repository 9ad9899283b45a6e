/*
 * Four per-side integers, used for padding, margin and border color, each linked to its owning
 * ButtonStyle.
 */
package com.obvanex.appcloud.core.style;

/**
 * 四边的值（像素）：内边距、外边距、边框颜色。
 */
public final class Spacing {
	final ButtonStyle style;
	public int top;
	public int right;
	public int bottom;
	public int left;

	public Spacing(ButtonStyle style) {
		this.style = style;
	}
}
