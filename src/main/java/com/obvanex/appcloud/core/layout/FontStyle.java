/*
 * Holds the side menu's font name, size (default 12) and colour, read from a "font" array.
 */
package com.obvanex.appcloud.core.layout;

public final class FontStyle {
	public String fontName;
	public int fontSize;
	public int fontColor;
	private final SideMenuLayout owner;

	public FontStyle(SideMenuLayout outer) {
		super();
		owner = outer;
		fontSize = 12;
	}
}
