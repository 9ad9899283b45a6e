/*
 * Mutable set of button appearance settings whose defaults mark unset values: -1 for the id, type
 * and view fields, and -2 for the background color. Each nested part (Spacing, Font, shadows,
 * Border) keeps a reference back to this style. Padding and font are created here with their own
 * defaults, while margin, textShadow, boxShadow and border start as null until filled in.
 */
package com.obvanex.appcloud.core.style;

import android.content.Context;
import android.graphics.Color;

/**
 * 按钮样式：StyledButton.loadStyle 从 JSON 填写，applyStyle 读取。
 */
public final class ButtonStyle {

	public boolean singleton;
	/** 负数时 loadStyle 取 type，再取 contextType。 */
	public int identifier = -1;
	public int type = -1;
	public int contextType = -1;
	public String href;
	public String onLeaveCallback;
	public String target;
	public String defaultTarget;
	public String onClickCallback;
	/** 0 时不用背景图。 */
	public int buttonType;
	/** -2 表示没有颜色。 */
	public int bgColor = -2;
	public String bgImg;
	public String foreImg;
	public boolean foreColor;
	public String text;
	public int textColor = Color.BLACK;
	/** -1 表示未设置，loadStyle 改用 textColor。 */
	public int textActiveColor = -1;
	public int textAlign;
	public int layout;
	public int viewId = -1;
	public boolean visible = true;
	public String icon;
	public String toggleIcon;
	public int iconWidth;
	public int iconHeight;
	public int iconPadding;
	public int maxEms = 8;
	public int minHeight = -1;
	public Spacing padding = new Spacing(this);
	public Spacing margin;
	public TextShadow textShadow;
	public BoxShadow boxShadow;
	public Font font = new Font(this);
	public Border border;

	/**
	 * The context is neither stored nor used, so every field starts at its declared default.
	 */
	public ButtonStyle(Context context) {
	}
}
