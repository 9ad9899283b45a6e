/*
 * Image overlay placed over a gallery image so it can be dragged and pinch-zoomed. Its bounds are
 * kept in FrameLayout margins and size, and both setPosition and setScale end in setBound.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 缩放浮层：盖在画廊选中图片上，可拖动和双指缩放
 */
public final class MultiTouchView extends ImageView {

	/** 浮层对应的画廊图片 */
	ImageView consultView;

	public MultiTouchView(Context context) {
		super(context);
		setVisibility(View.GONE);
		// The overlay starts hidden with zero size; it needs a FrameLayout parent because setBound
		// casts these params.
		setLayoutParams(new FrameLayout.LayoutParams(0, 0));
	}

	public final void setConsultView(ImageView view) {
		consultView = view;
	}

	public final void setInitialScaleType(ScaleType type) {
		// CENTER 不随边界缩放，改为等比适应
		setScaleType(type == ScaleType.CENTER ? ScaleType.FIT_CENTER : type);
	}

	/** 放到父布局中的 (l, t, r, b) 处；布局参数保存位置，重新布局后不变 */
	public final void setBound(int l, int t, int r, int b) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.width = r - l;
		params.height = b - t;
		params.leftMargin = l;
		params.topMargin = t;
		setLayoutParams(params);
		// layout applies the bounds at once, and the params keep them through later layout passes.
		layout(l, t, r, b);
	}

	/**
	 * 移动到 (l, t, r, b)。比父布局宽时左右边不离开父布局的边：左边被挡住返回 1，右边被挡住返回 -1；
	 * 不比父布局宽时不左右移动，返回移动方向的符号。其余情况返回 0。
	 */
	public final int setPosition(int l, int t, int r, int b) {
		int width = ((View) getParent()).getWidth();
		int edge = 0;
		// Example with a parent 720 wide: bounds 50..1050 return 1 and become 0..1000, while
		// bounds -400..600 return -1 and become -280..720.
		if (r - l <= width) {
			edge = Integer.signum(l - getLeft());
			l = getLeft();
			r = getRight();
		} else if (l > 0) {
			edge = 1;
			r -= l;
			l = 0;
		} else if (r < width) {
			edge = -1;
			l += width - r;
			r = width;
		}
		setBound(l, t, r, b);
		return edge;
	}

	/** 以 center 为中心把边界放大 scale 倍 */
	public final void setScale(float scale, PointF center) {
		// Each edge moves away from the center by the factor; with center x 100, left 0 and scale
		// 2, the new left is -100.
		setBound((int) (center.x + (getLeft() - center.x) * scale),
				(int) (center.y + (getTop() - center.y) * scale),
				(int) (center.x + (getRight() - center.x) * scale),
				(int) (center.y + (getBottom() - center.y) * scale));
	}
}
