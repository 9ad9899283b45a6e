/*
 * Holds four pixel insets that SideMenuLayout fills from a first item's padding array.
 */
package com.obvanex.appcloud.core.layout;

public final class Padding {
	public int left;
	public int top;
	public int right;
	public int bottom;
	private final SideMenuLayout owner;

	public Padding(SideMenuLayout outer) {
		super();
		owner = outer;
	}
}
