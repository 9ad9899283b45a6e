/*
 * Handles a styled button's click: it clears the badge, sends the style's href and target to the
 * activity's schema router, then queues any click script on the engine's handler. The button's
 * context must be an AppcloudActivity for the casts to succeed.
 */
package com.obvanex.appcloud.core.layout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.event.ClickListener;

final class StyleClickCallback implements ClickListener {
	final StyledButton owner;
	StyleClickCallback(StyledButton button) {
	  this.owner = button;
	}

	@Override
	public void onClick() {
	  owner.removeBadge();
	  String href = owner.style.href;
	  String target = owner.style.target;
	  ((AppcloudActivity) owner.context).schemaRouter
	      .dispatchUrl(href, target);
	  // onClickCall back
	  final String onClickCallback = owner.style.onClickCallback;
	  // With no script only routing happens; a script is posted to the handler, not run inside
	  // this call.
	  if (null != onClickCallback) {
	    ((AppcloudActivity) owner.context).engine.handler.post(new Runnable() {
	      @Override
	      public void run() {
	        ((AppcloudActivity) owner.context).engine
	            .evaluateJavascript(onClickCallback);
	      }
	    });
	  }
	}// end onClick.
}
