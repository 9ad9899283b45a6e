/*
 * Robolectric tests for ClientUiControl's JavaScript bridge: every module named in NAMES is
 * registered on the web view under that name; dispatchJsCall routes "Module.op(param)" strings to
 * a module; component: URLs reach modules through schemaRouter; and destroying the activity
 * reaches every module. record swaps each entry of the control's private module list for a dynamic
 * proxy that forwards every call and logs receiveOpt and onDestroy into calls, so the assertions
 * compare those logs.
 */
package com.obvanex.appcloud.core.appui.clazz;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.obvanex.appcloud.Singletons;
import com.obvanex.appcloud.StubServerRule;
import com.obvanex.appcloud.app_imusicapp2409.AppMain;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

	/**
	 * The destroy test expects onDestroy calls in exactly this order.
	 */
	static final String[] NAMES = { "UI", "Util", "Audio", "Webview", "Gallery", "Video", "Camera", "EBook",
			"PopupWindow", "Activity", "Dialog", "Splash", "LoadingBar", "MenuPanel", "FooterPanel", "HeaderPanel",
			"SharePanel", "SideMenu", "LocalPreference", "ADView", "Voice", "PlayerPage", "PlayList", "Comment" };

	@Rule
	public StubServerRule server = new StubServerRule();
	private ActivityController<AppMain> controller;
	private AppMain activity;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		Singletons.reset();
		controller = Robolectric.buildActivity(AppMain.class).setup();
		activity = controller.get();
	}

	/** Wraps every module of the control so that the calls reaching it are recorded. */
	private void record() throws Exception {
		// The module list is private, so it is taken by reflection and changed in place.
		Field f = ClientUiControl.class.getDeclaredField("modules");
		f.setAccessible(true);
		List modules = (List) f.get(activity.uiControl);
		for (int i = 0; i < modules.size(); i++) {
			final UiModule real = (UiModule) modules.get(i);
			// Only the list entries are swapped; the proxy implements UiModule alone and forwards
			// through m.invoke, so a call that throws is never logged.
			modules.set(i, Proxy.newProxyInstance(UiModule.class.getClassLoader(), new Class[] { UiModule.class },
					(p, m, a) -> {
						Object r = m.invoke(real, a);
						String name = real.getInterfaceName();
						// Entries have the form "Name.op(param)=result", with the name taken from
						// the real module.
						if (m.getName().equals("receiveOpt"))
							calls.add(name + "." + a[0] + "(" + a[1] + ")=" + r);
						else if (m.getName().equals("onDestroy"))
							calls.add(name);
						return r;
					}));
		}
	}

	@Test
	public void webViewHoldsModulesCallsReachThemAndDestroyReachesAll() throws Exception {
		for (String name : NAMES) {
			UiModule module = (UiModule) shadowOf(activity.webView).getJavascriptInterface(name);
			assertEquals(name, module.getInterfaceName());
		}
		record();
		ViewGroup content = (ViewGroup) activity.webView.getParent();
		int children = content.getChildCount();
		// The inner JSON quotes are not escaped; the logged parameter shows the whole text between
		// the outer quotes reaching setStyle.
		activity.uiControl.dispatchJsCall("Gallery.setStyle(\"{\"type\":\"grid\",\"items\":[{\"url\":\"http://www.imusic.com/res/img/pic4.png\"}]}\")");
		assertEquals(children + 1, content.getChildCount());
		// The grid view goes in right after the web view in the same parent.
		assertTrue(content.getChildAt(content.indexOfChild(activity.webView) + 1) instanceof AlbumGridView);

		// An unknown module logs nothing, and an unknown op reaches Gallery but returns false;
		// neither adds a view.
		activity.uiControl.dispatchJsCall("Nobody.setStyle(\"{}\")");
		activity.uiControl.dispatchJsCall("Gallery.noSuchOp(\"{}\")");
		assertEquals(children + 1, content.getChildCount());
		assertEquals(asList("Gallery.setStyle({\"type\":\"grid\",\"items\":[{\"url\":\"http://www.imusic.com/res/img/pic4.png\"}]})=true",
				"Gallery.noSuchOp({})=false"), calls);

		calls.clear();
		controller.destroy();
		assertEquals(asList(NAMES), calls);
	}

	@Test
	public void dispatchNeedsDotAndBracketAndParamsAreOptional() throws Exception {
		record();
		// Of these four calls only two reach Util: the one without a dot and the one without
		// brackets are dropped, util.op() is logged with a null param under the module's own name,
		// and the param keeps its inner dots and brackets.
		activity.uiControl.dispatchJsCall("Util(\"x\")");
		activity.uiControl.dispatchJsCall("Util.op");
		activity.uiControl.dispatchJsCall("util.op()");
		activity.uiControl.dispatchJsCall("Util.op(\"a.b(c)\")");
		assertEquals(asList("Util.op(null)=false", "Util.op(a.b(c))=false"), calls);
	}

	@Test
	public void componentHrefOpensModuleByName() throws Exception {
		record();
		// A component URL with no op calls open with a null param; with an op, that op gets the
		// quoted text.
		activity.schemaRouter.dispatchUrl("component:Util", null);
		activity.schemaRouter.dispatchUrl("component:Util.op(\"p\")", null);
		assertEquals(asList("Util.open(null)=false", "Util.op(p)=false"), calls);
	}
}
