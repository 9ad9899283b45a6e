/*
 * Builds a looping picture gallery and wraps it in a FrameLayout with the zoom overlay and, for
 * auto-play styles, a row of indicator dots. Callers place the exposed frame. The handler,
 * selection, click and timer helpers receive this instance and read its package fields. The
 * slideshow timer runs only while the gallery is attached, and the header counter added to the top
 * bar is removed on detach.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.core.config.GridConfig;

import java.util.Timer;

/**
 * 图片画廊：循环显示图片，可自动播放（指示点跟随）和双指缩放。
 * 它既是画廊视图，也持有适配器、缩放控制、消息处理和各监听器读取的状态。
 */
public final class PictureGallery extends Gallery {

	public final AppcloudActivity mActivity;
	final GridConfig mStyle;
	final PictureAdapter mGalleryAdapter;
	/**
	 * Holds this same instance, for the helpers that read it.
	 */
	final PictureGallery mPictureGallery;
	final PictureGalleryHandler mHandler;
	final MultiTouchController mPhotoZoom;
	/** 画廊、缩放浮层和指示点所在的布局 */
	public final FrameLayout frame;
	/** 指示点，只在自动播放时有 */
	View[] mDots;
	int mDotPosition;
	int mPreDotPosition;
	/**
	 * The item count, read once from the style and used for the dot count and the n/total counter.
	 */
	final int styleContentLength;
	/** 播放方向：1 显示上一张，其余显示下一张 */
	int mPlayDirect;
	private Timer mTimer;
	private MultiTouchView touchView;
	/** 缩放浮层跟随的图片，null 时浮层不随画廊移动 */
	private ImageView attachView;
	private int attachOffset;
	private TextView headerChild;

	public PictureGallery(AppcloudActivity activity, GridConfig style, int height) {
		super(activity);
		mActivity = activity;
		mStyle = style;
		mPictureGallery = this;
		styleContentLength = style.items.length();
		mHandler = new PictureGalleryHandler(this);
		mGalleryAdapter = new PictureAdapter(activity);
		// Each item is one screen wide and the given height tall.
		mGalleryAdapter.setItemSize(DisplayUtils.screenWidth, height);
		mGalleryAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mPhotoZoom = new MultiTouchController(this, new MultiTouchView(activity));
		mPhotoZoom.setEnabled(true);
		mPhotoZoom.bindTouchListener();
		mGalleryAdapter.setPhotoZoom(mPhotoZoom);
		mGalleryAdapter.setItems(style.items);
		setAdapter(mGalleryAdapter);
		// No spacing, so neighbouring pictures touch.
		setSpacing(0);
		setOnItemSelectedListener(new PictureGallerySelectionListener(this));
		setOnItemClickListener(new PictureGalleryItemClickListener(this));

		frame = new FrameLayout(activity);
		// The gallery is added first so that the overlay and dots added after it draw on top.
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(touchView);
		if (style.autoPlay) {
			LinearLayout dotBar = new LinearLayout(activity);
			// There is one dot per item, and the first starts large as the selected one.
			mDots = new View[styleContentLength];
			int size = DisplayUtils.dipToPx(8);
			for (int i = 0; i < mDots.length; i++) {
				mDots[i] = new View(activity);
				mDots[i].setBackgroundResource(i == 0 ? R.drawable.player_big_point : R.drawable.player_small_point);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
				// Each dot is 8 dip square with half of that as margin on every side.
				p.setMargins(size / 2, size / 2, size / 2, size / 2);
				dotBar.addView(mDots[i], p);
			}
			frame.addView(dotBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
	}

	/** 以 velocity（像素/秒）滑动，负值显示下一张 */
	final void fling(int velocity) {
		// Passes null events to Gallery's fling handling with only a horizontal velocity.
		onFling(null, null, velocity, 0);
	}

	public final void setTouchView(MultiTouchView view) {
		touchView = view;
	}

	public final void setAttachView(ImageView view) {
		attachView = view;
		if (view != null) {
			// The offset is taken now so dispatchDraw can keep the overlay the same distance from
			// the image while it scrolls.
			attachOffset = touchView.getLeft() - view.getLeft();
		}
	}

	/** 单图模式：标题栏显示选中的是第几张 */
	final void setHeaderChild() {
		if (headerChild == null) {
			headerChild = new TextView(mActivity);
		}
		// The label is added to the top bar once and reused, and it is removed again on detach.
		if (headerChild.getParent() == null) {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.CENTER_IN_PARENT);
			((ViewGroup) mActivity.findViewById(R.id.top)).addView(headerChild, p);
		}
		// The adapter item is a zero-based picture index shown one-based, so index 2 of 5 reads
		// "3/5".
		headerChild.setText(((Integer) mGalleryAdapter.getItem(getSelectedItemPosition()) + 1) + "/" + styleContentLength);
	}

	/** 单图模式：显示或隐藏标题栏和底栏 */
	final void changeContextMenuDisplay() {
		View top = mActivity.findViewById(R.id.top);
		// Both bars take the opposite of the top bar's current visibility, so they toggle
		// together.
		int visibility = top.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		top.setVisibility(visibility);
		mActivity.findViewById(R.id.layout_bottom).setVisibility(visibility);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 浮层跟着它所附着的图片移动
		int left = attachView == null ? 0 : attachView.getLeft() + attachOffset;
		// The bounds are set only when the left edge differs, not on every redraw.
		if (attachView != null && touchView.getVisibility() == View.VISIBLE && left != touchView.getLeft()) {
			touchView.setBound(left, touchView.getTop(), left + touchView.getWidth(), touchView.getBottom());
		}
	}

	/** 显示时才自动播放 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mStyle.autoPlay) {
			// A daemon timer, so it does not keep the process alive.
			mTimer = new Timer(true);
			// The first slide comes one interval after attaching and then repeats every interval.
			mTimer.schedule(new SlideshowTimerTask(this), mStyle.interval, mStyle.interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling on detach stops the slides while the gallery is off screen; attaching again
		// schedules a new timer.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (headerChild != null && headerChild.getParent() != null) {
			((ViewGroup) headerChild.getParent()).removeView(headerChild);
		}
	}
}
