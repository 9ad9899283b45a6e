/*
 * Static screen helpers. init stores the display's pixel size and density, which dipToPx and the
 * text helpers then use; until it runs, 480x800 and density 1 are assumed. Two bitmap helpers
 * scale an image or add a fading reflection below it.
 */
package com.obvanex.appcloud.cache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸、单位换算和位图处理
 */
public final class DisplayUtils {

	/** 屏幕宽高（像素），启动时由 init 设置 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	private static float density = 1f;

	/** 从界面的显示取得屏幕尺寸和密度 */
	public static void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	public static int dipToPx(int dip) {
		// Rounds to the nearest pixel: 3 dp at density 1.5 -> 4.5 + 0.5 -> 5.
		return (int) (dip * density + 0.5f);
	}

	private static Paint paint(int size) {
		Paint p = new Paint();
		// The size is scaled by density like a dp value.
		p.setTextSize(size * density);
		return p;
	}

	/** 字号为 size 的文字行高（像素） */
	public static int getFontHeight(float size) {
		// size is cut to an int before measuring; the line height is descent minus ascent, rounded
		// up.
		Paint.FontMetrics fm = paint((int) size).getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/** 字号为 size 时 text 的宽度（像素） */
	public static int measureTextWidth(String text, int size) {
		return (int) Math.ceil(paint(size).measureText(text));
	}

	/** 缩放到 w x h，其中一边为 0 时按比例；尺寸不变时返回原图 */
	public static Bitmap scaleBitmap(Bitmap bm, int w, int h) {
		// When both sizes are <= 0 the image is returned as is.
		if (bm == null || (w <= 0 && h <= 0))
			return bm;
		// A missing side keeps the aspect ratio: a 200x100 image asked for h=50 gets w=100, and
		// each side is at least 1 pixel.
		if (w <= 0)
			w = Math.max(1, bm.getWidth() * h / bm.getHeight());
		if (h <= 0)
			h = Math.max(1, bm.getHeight() * w / bm.getWidth());
		if (w == bm.getWidth() && h == bm.getHeight())
			return bm;
		return Bitmap.createScaledBitmap(bm, w, h, true);
	}

	/** 原图下方加上渐隐的倒影（高为原图的一半） */
	public static Bitmap createReflectedBitmap(Bitmap bm) {
		if (bm == null)
			return null;
		// The reflection is the lower half flipped vertically (the larger half for odd heights),
		// after a 4-pixel gap, so a 100x100 image gives a 100x154 result.
		int w = bm.getWidth(), h = bm.getHeight(), gap = 4;
		Matrix m = new Matrix();
		m.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(bm, 0, h / 2, w, h - h / 2, m, false);
		Bitmap out = Bitmap.createBitmap(w, h + gap + reflection.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(out);
		c.drawBitmap(bm, 0, 0, null);
		c.drawBitmap(reflection, 0, h + gap, null);
		Paint p = new Paint();
		// Alpha runs from 0x70 at the image's lower edge toward 0. With DST_IN, only that alpha is
		// kept over the gap and reflection, so the reflection fades toward the bottom.
		p.setShader(new LinearGradient(0, h, 0, out.getHeight() + gap, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP));
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		c.drawRect(0, h, w, out.getHeight(), p);
		return out;
	}
}
