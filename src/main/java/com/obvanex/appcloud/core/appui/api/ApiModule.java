/*
 * Base for modules that page scripts call through a WebView bridge. receiveOpt finds a public
 * method by name through reflection, converts the single text argument to that method's parameter
 * type, and queues the call on the UI thread. The boolean result only says whether the call was
 * queued, not whether it succeeded. Exceptions thrown inside the method are logged and never reach
 * the script.
 */
package com.obvanex.appcloud.core.appui.api;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.UiModule;

/**
 * 页面脚本可调用的模块的基类。接口名是类名去掉 "_API" 或 "API"（Gallery_API -> Gallery）；
 * receiveOpt(op, params) 在界面线程上调用同名的公开方法，参数按方法的参数类型转换
 * （String、JSONObject、JSONArray、int、boolean，或没有参数）。
 */
public abstract class ApiModule implements UiModule {

	protected final AppcloudActivity activity;

	protected ApiModule(AppcloudActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getInterfaceName() {
		String name = getClass().getSimpleName();
		// The pattern strips an optional underscore before a trailing API, so Audio_API gives
		// Audio and FooterPanelAPI gives FooterPanel.
		return name.replaceAll("_?API$", "");
	}

	/**
	 * Returns false when the module has no public method of that name taking at most one
	 * argument, or when params cannot be converted to its type.
	 */
	@Override
	@JavascriptInterface
	public boolean receiveOpt(String opt, String params) {
		Method target = null;
		// getMethods includes inherited public methods, so base-class operations such as onDestroy
		// can also be reached; Object's own methods are excluded, and among overloads the first
		// one returned wins.
		for (Method m : getClass().getMethods()) {
			if (m.getName().equals(opt) && m.getDeclaringClass() != Object.class
					&& m.getParameterTypes().length <= 1) {
				target = m;
				break;
			}
		}
		if (target == null) {
			Log.i("ApiModule", getInterfaceName() + " has no operation " + opt);
			return false;
		}
		final Method method = target;
		final Object[] args;
		try {
			args = method.getParameterTypes().length == 0 ? new Object[0]
					: new Object[] { convert(method.getParameterTypes()[0], params) };
		} catch (Exception e) {
			Log.i("ApiModule", opt + " params not usable: " + params);
			return false;
		}
		// Bridge calls arrive off the UI thread, so the view work is posted and the caller gets
		// true before the method runs.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					method.invoke(ApiModule.this, args);
				} catch (Exception e) {
					Log.e("ApiModule", "call failed: " + method.getName(), e);
				}
			}
		});
		return true;
	}

	/**
	 * Any other type, String included, gets the raw text; a failed parse throws, which makes
	 * receiveOpt return false, while parseBoolean never throws.
	 */
	private static Object convert(Class type, String params) throws Exception {
		if (type == JSONObject.class)
			return new JSONObject(params);
		if (type == JSONArray.class)
			return new JSONArray(params);
		if (type == int.class)
			return Integer.parseInt(params.trim());
		if (type == boolean.class)
			return Boolean.parseBoolean(params.trim());
		return params;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDestroy(AppcloudActivity activity) {
	}

	@Override
	public void removeUIModule() {
	}
}
