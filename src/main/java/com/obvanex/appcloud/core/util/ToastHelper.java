/*
 * Wraps Android Toast so callers give a duration in milliseconds, which is mapped to one of the
 * two system toast lengths.
 */
package com.obvanex.appcloud.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示提示：ms 超过 2000 时为长时间提示，否则为短时间
 */
public final class ToastHelper {

	private final Context context;

	public ToastHelper(Context context) {
		this.context = context;
	}

	public void show(String text, int ms) {
		// Example: 2000 gives a short toast and 2001 gives a long one.
		Toast.makeText(context, text, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
